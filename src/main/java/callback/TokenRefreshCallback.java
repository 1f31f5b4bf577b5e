package callback;

/**
 * Passed to IAccountProvider.refreshToken. The refresh saves the new token itself and calls back
 * through nothing here yet, so it declares no method.
 */
public interface TokenRefreshCallback {
}
