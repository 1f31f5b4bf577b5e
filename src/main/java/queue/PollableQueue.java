/*
 * Redeclares poll without the checked exception, so callers need no try block.
 */
package queue;

/**
 * 可获取的队列
 */
public interface PollableQueue<T> extends BasicQueue<T> {
    T poll();
}
