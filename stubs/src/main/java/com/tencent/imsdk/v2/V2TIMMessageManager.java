/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): custom messages sent to a group the
 * stand-in knows; the message is kept by V2TIMManager's stand-in, as the IM service would deliver
 * it, and the callback answers on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMMessageManager {
    /** IM error code for a group that does not exist. */
    public static final int ERR_GROUP_NOT_FOUND = 10010;

    V2TIMMessageManager() {
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(data);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = V2TIMManager.getInstance().getLoginUser();
        if (sender == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        boolean known = receiver != null;
        synchronized (V2TIMManager.groups) {
            for (V2TIMManager.Group g : V2TIMManager.groups) {
                known |= g.groupID.equals(groupID);
            }
        }
        if (!known) {
            V2TIMManager.post(() -> callback.onError(ERR_GROUP_NOT_FOUND, "group not found"));
            return null;
        }
        message.sender = sender;
        message.groupID = groupID;
        V2TIMManager.messages.add(message);
        V2TIMManager.post(() -> {
            callback.onProgress(100);
            callback.onSuccess(message);
        });
        return UUID.randomUUID().toString();
    }
}
