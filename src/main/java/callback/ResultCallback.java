package callback;

/**
 * Result of an operation handed to a provider, such as stopping push: onSuccess when it is done,
 * onError with the reason when it fails.
 */
public interface ResultCallback {

    void onSuccess();

    void onError(String error);
}
