/*
 * Adds to BasicQueue a lookup from an int flag to an int index.
 */
package queue;

public interface IndexedQueue<T> extends BasicQueue<T> {
    int indexOf(int flag);
}
