package queue;

/**
 * Exposes its values as an h_2 through flowable().
 */
public interface FlowableSource<T> {
    io.reactivex.h_2<T> flowable();
}
