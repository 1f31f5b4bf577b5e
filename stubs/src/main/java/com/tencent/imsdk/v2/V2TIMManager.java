/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which needs Tencent's native library
 * and Tencent's IM servers: only the members the app calls. It keeps, in this process, what the IM
 * service would keep (who is logged in, the groups created, the messages sent, the profiles set)
 * and answers through the callbacks, on the main thread, as the SDK does. A login checks the user
 * signature's own fields (user, app id, time and lifetime; the signature's HMAC can only be checked
 * by Tencent's server, which is not here).
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

public class V2TIMManager {
    public static final String GROUP_TYPE_WORK = "Work";

    /** IM error codes the SDK gives for these cases. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_USER_SIG_EXPIRED = 70001;
    public static final int ERR_USER_SIG_INVALID = 70003;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private int sdkAppID;
    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /**
     * The context is ignored and the result is always true, unlike the real SDK, whose initSDK can
     * return false when its setup fails.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID) {
        this.sdkAppID = sdkAppID;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int error;
        String desc;
        try {
            JSONObject sig = decodeSig(userSig);
            long now = System.currentTimeMillis() / 1000;
            if (!userID.equals(sig.optString("TLS.identifier")) || sig.optInt("TLS.sdkappid") != sdkAppID) {
                error = ERR_USER_SIG_INVALID;
                desc = "userSig is not for this user or app";
            } else if (sig.optLong("TLS.time") + sig.optLong("TLS.expire") <= now) {
                error = ERR_USER_SIG_EXPIRED;
                desc = "userSig expired";
            } else {
                error = 0;
                desc = null;
            }
        } catch (Exception e) {
            error = ERR_USER_SIG_INVALID;
            desc = "userSig invalid: " + e.getMessage();
        }
        if (error == 0) {
            synchronized (this) {
                loginUser = userID;
            }
        }
        final int code = error;
        final String text = desc;
        post(() -> {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, text);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        post(callback::onSuccess);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (getLoginUser() == null) {
            post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMUserFullInfo> out = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                V2TIMUserFullInfo info = profiles.get(id);
                if (info == null) {
                    info = new V2TIMUserFullInfo();
                    info.userID = id;
                }
                out.add(info);
            }
        }
        post(() -> callback.onSuccess(out));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = getLoginUser();
        if (user == null) {
            post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // The given object replaces the whole stored profile, so any field left unset reads null
        // afterwards, unlike the real SDK, which changes only the fields that were set.
        synchronized (this) {
            info.userID = user;
            profiles.put(user, info);
        }
        post(callback::onSuccess);
    }

    /** TLS user signature (TLSSigAPIv2 format): base64 (+/= written *-_) of the zlib-deflated JSON. */
    static JSONObject decodeSig(String userSig) throws Exception {
        byte[] packed = Base64.decode(userSig.replace('*', '+').replace('-', '/').replace('_', '='), Base64.DEFAULT);
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IllegalArgumentException("truncated");
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return new JSONObject(out.toString("UTF-8"));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- What the IM service was asked, kept for the app's tests ----

    public static final class Group {
        public final String groupID;
        public final String groupType;
        public final String groupName;
        public final String owner;
        public final List<String> members;

        Group(String groupID, V2TIMGroupInfo info, String owner, List<String> members) {
            this.groupID = groupID;
            this.groupType = info.getGroupType();
            this.groupName = info.getGroupName();
            this.owner = owner;
            this.members = Collections.unmodifiableList(members);
        }
    }

    public static final List<Group> groups = Collections.synchronizedList(new ArrayList<>());
    public static final List<V2TIMMessage> messages = Collections.synchronizedList(new ArrayList<>());
}
