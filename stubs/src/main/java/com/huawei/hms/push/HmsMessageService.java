/*
 * Stand-in for Huawei HMS Push's HmsMessageService (com.huawei.hms:push), not served here: the
 * service that HMS calls with the device's push token and with messages. Nothing here talks to
 * Huawei; the callbacks run only when the push service (or a test acting as it) calls them.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception e) {
    }
}
