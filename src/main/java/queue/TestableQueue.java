package queue;

import io.reactivex.FlowableSubscriber;

/**
 * Adds a boolean test for a single value to FlowableSubscriber.
 */
public interface TestableQueue<T> extends FlowableSubscriber<T> {
    boolean test(T value);
}
