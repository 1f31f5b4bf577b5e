/*
 * Keeps one pending incoming call, parsed from an offline push intent, in a single shared
 * instance. handleIntent stores the parsed ext, replacing any undelivered call. It delivers at
 * once if TUILogin reports a logged-in user; otherwise deliverPending must be called after login.
 * Delivery takes and clears the pending call under the same lock, so a stored call is handed to
 * TUICallState at most once.
 */
package offlinepush;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pushutil.PushLog;
import state.TUICallState;

/**
 * 点击离线推送的来电通知时，通知的扩展字段 ext（JSON：inviter 呼叫方，inviteeList 被叫，groupId 群通话的群，
 * mediaType Audio/Video）描述这个来电。视频账号已登录时立即打开通话界面，否则保留到登录成功后再打开
 */
public class OfflinePushHandler {
    public static final String TAG = "OfflinePushHandler";
    public static final String EXTRA_EXT = "ext";
    private static final OfflinePushHandler INSTANCE = new OfflinePushHandler();

    private JSONObject pendingCall;

    public static OfflinePushHandler getInstance() {
        return INSTANCE;
    }

    public void handleIntent(Intent intent) {
        // A null intent, a missing extra or an empty string returns here and leaves any pending
        // call untouched.
        String ext = intent == null ? null : intent.getStringExtra(EXTRA_EXT);
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject call = new JSONObject(ext);
            synchronized (this) {
                pendingCall = call;
            }
        } catch (Exception e) {
            PushLog.i(TAG, "离线推送内容无法解析:" + ext);
            return;
        }
        if (TUILogin.isUserLogined()) {
            deliverPending();
        }
    }

    /**
     * 视频账号登录成功后调用：把保留的来电交给通话界面
     */
    public void deliverPending() {
        JSONObject call;
        synchronized (this) {
            call = pendingCall;
            pendingCall = null;
        }
        if (call == null) {
            return;
        }
        String inviter = call.optString("inviter");
        JSONArray invitees = call.optJSONArray("inviteeList");
        List<String> userIds = new ArrayList<>();
        // A missing or non-array inviteeList leaves userIds empty, which the check below treats as
        // not a call. For example, ext {"inviter":"a"} is logged and dropped.
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            userIds.add(invitees.optString(i));
        }
        if (TextUtils.isEmpty(inviter) || userIds.isEmpty()) {
            PushLog.i(TAG, "离线推送不是来电:" + call);
            return;
        }
        String groupId = call.optString("groupId");
        // Any mediaType other than exactly "Audio", including a missing one, is taken as video.
        TUICallDefine.MediaType mediaType = "Audio".equals(call.optString("mediaType"))
                ? TUICallDefine.MediaType.Audio : TUICallDefine.MediaType.Video;
        // optString returns an empty string for an absent groupId, and that is passed on as null.
        TUICallState.getInstance().onCallReceived(inviter, userIds, TextUtils.isEmpty(groupId) ? null : groupId, mediaType);
    }
}
