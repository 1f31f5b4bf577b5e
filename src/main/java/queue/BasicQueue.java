/*
 * Minimal queue contract whose poll may throw a checked exception.
 */
package queue;

public interface BasicQueue<T> {
    void clear();

    T poll() throws Exception;

    boolean offer(T value);

    boolean isEmpty();
}
