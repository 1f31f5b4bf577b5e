package queue;

import io.reactivex.k_2;

/**
 * Adds a boolean test for a single value to k_2.
 */
public interface TestableQueue<T> extends k_2<T> {
    boolean test(T value);
}
