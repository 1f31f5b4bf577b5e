/*
 * Interface for a callback that returns a value of type T.
 */
package app.net.error;

public interface ValueSupplier<T> {
    T call();
}
