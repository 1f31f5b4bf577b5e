package request;

/**
 * Result of a request to the server: onSuccess when it succeeded, onFailure with the error text
 * (which may be null) when it did not.
 */
public interface RequestCallback {

    void onSuccess();

    void onFailure(String error);
}
