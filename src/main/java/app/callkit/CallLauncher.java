/*
 * Starts one-to-one or group calls through TUICallEngine. Once the engine reports success, it
 * hands the participants to TUICallState with the local user as caller. Both paths share the inner
 * Result callback, which carries the ids, group and media type forward. onSuccess uses them to
 * start the call state, and onError logs the failure and shows a toast.
 */
package app.callkit;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logger.LogFacade;
import state.TUICallState;

/**
 * 通过通话引擎发起通话：一对一呼叫一个人，或在一个 IM 群里呼叫多人；发起成功后打开通话界面
 */
public class CallLauncher {
    private final Context context;

    private CallLauncher(Context context) {
        // Keeps only the application context, so neither the launcher nor the toast in onError
        // holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static CallLauncher createInstance(Context context) {
        return new CallLauncher(context);
    }

    public void call(String userId, TUICallDefine.MediaType mediaType) {
        // A one-to-one call passes a null group id, and the single callee becomes a one-element
        // list for TUICallState.
        TUICallEngine.createInstance(context).call(userId, mediaType, new TUICallDefine.CallParams(), new Result("call " + userId, Collections.singletonList(userId), null, mediaType));
    }

    /**
     * userIds is a raw List. Each element is turned into text with String.valueOf, so a number
     * 1001 becomes "1001" and a null element becomes "null".
     */
    public void groupCall(String groupId, List userIds, TUICallDefine.MediaType mediaType) {
        List<String> ids = new ArrayList<>();
        for (Object id : userIds) {
            ids.add(String.valueOf(id));
        }
        TUICallEngine.createInstance(context).groupCall(groupId, ids, mediaType, new TUICallDefine.CallParams(), new Result("groupCall " + groupId, ids, groupId, mediaType));
    }

    private class Result implements TUICommonDefine.Callback {
        /**
         * A label built by the caller, such as "call " plus the user id, used only in log lines.
         */
        private final String what;
        private final List<String> userIds;
        private final String groupId;
        private final TUICallDefine.MediaType mediaType;

        Result(String what, List<String> userIds, String groupId, TUICallDefine.MediaType mediaType) {
            this.what = what;
            this.userIds = userIds;
            this.groupId = groupId;
            this.mediaType = mediaType;
        }

        @Override
        public void onSuccess() {
            LogFacade.debugFormat(what + " 已发起");
            // Marks the local user as Caller; groupId stays null for one-to-one calls.
            TUICallState.getInstance().startCall(TUICallDefine.Role.Caller, userIds, groupId, mediaType);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            LogFacade.debugFormat(what + " 失败:" + errCode + "," + errMsg);
            // Uses the application context and shows the engine's error message to the user.
            Toast.makeText(context, "通话发起失败：" + errMsg, Toast.LENGTH_LONG).show();
        }
    }
}
