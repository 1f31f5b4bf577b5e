/*
 * Huawei HMS push service that passes token results to the shared callback in
 * PushRegistrar.tokenCallback. A new token goes to onTokenReceived, and a token failure is wrapped
 * in a PushError passed to onTokenError. Both are skipped when no callback is set. Delivery,
 * receipt, send and send-error events are only logged.
 */
package com.telrolia.tencent_tui_callkit.offline.oempush;

import pushutil.PushError;
import pushutil.PushLog;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import pushcallback.PushTokenCallback;
import pushregister.PushRegistrar;

public class HUAWEIHmsMessageService extends HmsMessageService {
    public static final String TAG = "HUAWEIHmsMessageService";

    @Override
    public void onNewToken(String token) {
        PushLog.i(TAG, "onNewToken token=" + token);
        // Reading the static field once into a local means the null check and the call use the
        // same reference.
        PushTokenCallback callback = PushRegistrar.tokenCallback;
        if (null != callback) {
            callback.onTokenReceived(token);
        }
    }

    @Override
    public void onTokenError(Exception e) {
        PushLog.i(TAG, "onTokenError exception=" + e);
        if (null != PushRegistrar.tokenCallback) {
            PushError pushError = new PushError();
            // -1 is the only error code used here; the exception's text goes into the message
            // instead.
            pushError.setErrorCode(-1L);
            pushError.setErrorMessage("huawei onTokenError exception = " + e);
            PushRegistrar.tokenCallback.onTokenError(pushError);
        }
    }

    @Override
    public void onMessageDelivered(String msgId, Exception e) {
        PushLog.i(TAG, "onMessageDelivered msgId=" + msgId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushLog.i(TAG, "onMessageReceived message=" + remoteMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        PushLog.i(TAG, "onMessageSent msgId=" + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        PushLog.i(TAG, "onSendError msgId=" + msgId);
    }
}
