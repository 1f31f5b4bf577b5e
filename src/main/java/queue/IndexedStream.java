package queue;

/**
 * Joins IndexedQueue with qb.c_2 and adds nothing else.
 */
public interface IndexedStream<T> extends IndexedQueue<T>, qb.c_2 {
}
