/*
 * Stand-in for Tencent TUICallEngine (com.tencent.liteav.tuikit:tuicallengine), which needs
 * Tencent's native TRTC library and servers: only the members the app calls. It records each call
 * it was asked to place (who, which group, audio or video) and answers through the callback on the
 * main thread as the engine does: an error while no IM account is logged in (the engine is set up
 * by the IM login), else success. Answering, refusing or ending a call tells the observers that
 * the app added (onCallBegin, onCallEnd), as the engine does.
 */
package com.tencent.qcloud.tuikit.tuicallengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.TUICommonDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TUICallEngine {
    /** Engine error: not set up (no IM login). */
    public static final int ERROR_INIT_FAIL = -1001;
    /** Engine error: a parameter is wrong (no callee). */
    public static final int ERROR_PARAM_INVALID = -1002;

    private static TUICallEngine instance;

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public void call(String userId, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params, TUICommonDefine.Callback callback) {
        place(null, Collections.singletonList(userId), mediaType, callback);
    }

    public void groupCall(String groupId, List<String> userIdList, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params,
                          TUICommonDefine.Callback callback) {
        place(groupId, userIdList, mediaType, callback);
    }

    private void place(String groupId, List<String> userIds, TUICallDefine.MediaType mediaType, TUICommonDefine.Callback callback) {
        String caller = V2TIMManager.getInstance().getLoginUser();
        int error = caller == null ? ERROR_INIT_FAIL : userIds == null || userIds.isEmpty() ? ERROR_PARAM_INVALID : 0;
        if (error == 0) {
            calls.add(new Call(caller, groupId, userIds, mediaType));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, error == ERROR_INIT_FAIL ? "engine not initialized" : "no callee");
            }
        });
    }

    public void addObserver(TUICallObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void accept(TUICommonDefine.Callback callback) {
        answer(callback, TUICallObserver::onCallBegin);
    }

    public void reject(TUICommonDefine.Callback callback) {
        answer(callback, TUICallObserver::onCallEnd);
    }

    public void hangup(TUICommonDefine.Callback callback) {
        answer(callback, TUICallObserver::onCallEnd);
    }

    private void answer(TUICommonDefine.Callback callback, java.util.function.Consumer<TUICallObserver> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (TUICallObserver observer : observers) {
                event.accept(observer);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    private final List<TUICallObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The observers added, kept for the app's tests (the engine calls them on a call's events). */
    public List<TUICallObserver> observers() {
        return new ArrayList<>(observers);
    }

    // ---- What the engine was asked, kept for the app's tests ----

    public static final class Call {
        public final String caller;
        public final String groupId;
        public final List<String> userIds;
        public final TUICallDefine.MediaType mediaType;

        Call(String caller, String groupId, List<String> userIds, TUICallDefine.MediaType mediaType) {
            this.caller = caller;
            this.groupId = groupId;
            this.userIds = Collections.unmodifiableList(new ArrayList<>(userIds));
            this.mediaType = mediaType;
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
}
