/*
 * Narrows Callable by redeclaring call without a checked exception clause.
 */
package queue;

import java.util.concurrent.Callable;

public interface ResultTask<T> extends Callable<T> {
    T call();
}
