package app.exception;

/**
 * Exception that carries a message along with its underlying cause.
 */
public class ChainedException extends Exception {
    public ChainedException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
