package settings;

/**
 * Passed to IAccountProvider.checkTokenExpired, to be told when the local login settings have been
 * read. No caller calls back through it yet, so it declares no method.
 */
public interface GetLoginLocalSettingFinishInterface {
}
