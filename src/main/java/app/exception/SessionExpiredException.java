package app.exception;

/**
 * The server answered that the login session has expired (error code 21000).
 */
public class SessionExpiredException extends Exception {

    public SessionExpiredException(String msg) {
        super(msg);
    }
}
