package queue;

/**
 * Joins IndexedQueue with Subscription and adds nothing else.
 */
public interface IndexedStream<T> extends IndexedQueue<T>, org.reactivestreams.Subscription {
}
