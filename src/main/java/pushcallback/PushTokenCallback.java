/*
 * A token request ends in one of these: the token string, or a PushError.
 */
package pushcallback;

import pushutil.PushError;

/** 厂商推送通道的设备 token 结果 */
public interface PushTokenCallback {
    void onTokenReceived(String token);

    void onTokenError(PushError error);
}
