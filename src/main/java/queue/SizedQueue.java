package queue;

/**
 * Combines IndexedQueue with Disposable and declares no members of its own.
 */
public interface SizedQueue<T> extends IndexedQueue<T>, io.reactivex.disposables.Disposable {

}
