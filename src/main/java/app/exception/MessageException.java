package app.exception;

/**
 * Checked exception that carries only a message string.
 */
public class MessageException extends Exception {

    public MessageException(String msg) {
        super(msg);
    }

}
