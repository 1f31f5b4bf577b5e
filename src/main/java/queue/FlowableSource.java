package queue;

/**
 * Exposes its values as a Flowable through flowable().
 */
public interface FlowableSource<T> {
    io.reactivex.Flowable<T> flowable();
}
