package nativeerror;

/**
 * A native library could not be loaded; the cause is the link error of the attempt.
 */
public class LibraryLoadException extends Exception {
    public LibraryLoadException(Throwable cause) {
        super(cause);
    }
}
