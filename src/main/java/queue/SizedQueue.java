package queue;

/**
 * Combines IndexedQueue with Y9.b_2 and declares no members of its own.
 */
public interface SizedQueue<T> extends IndexedQueue<T>, Y9.b_2 {

}
