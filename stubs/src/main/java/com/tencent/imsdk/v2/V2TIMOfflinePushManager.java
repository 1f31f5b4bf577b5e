/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): the offline push setup. The IM
 * service keeps, for the logged-in user, the push channel that reaches this device while the app
 * is not running (here in this process, kept for the app's tests).
 */
package com.tencent.imsdk.v2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMOfflinePushManager {
    /** User id to the push channel the IM service holds for that user. */
    public static final Map<String, V2TIMOfflinePushConfig> configs = new ConcurrentHashMap<>();

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        configs.put(user, config);
        V2TIMManager.post(callback::onSuccess);
    }
}
