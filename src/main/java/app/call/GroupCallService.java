/*
 * Starts audio or video calls through a DRouter service registered under "/qvideo/service". Both
 * start methods first make sure the video account is logged in, auto-logging in when needed and
 * showing a toast if that fails, and then hand off to startCall. With several user ids, startCall
 * creates a work group and a chain of callbacks takes over: GroupCreateCallback has
 * sendGroupCreatedMessage post a custom message through SendGroupMessageTask, SendMessageCallback
 * reports the send, and GroupIdCallback finally launches the group call. With one id the call is
 * placed directly.
 */
package app.call;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.bootstrap.AppUtils;
import app.callkit.CallLauncher;
import app.common2.AccountConfig;
import app.common2.AppContext;
import app.service.CallService;
import app.threadpool.ThreadPoolManager;
import app.solnolia.SolnoLiaManager;

import com.didi.drouter.annotation.Service;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

import java.util.ArrayList;
import java.util.List;

import model2.RecordInfo;

@Service(
        function = CallService.class,
        alias = "/qvideo/service",
        cache = 2
)
public class GroupCallService implements CallService {
    /**
     * Looks the implementation up through AppUtils by the same alias the annotation registers, so
     * callers get the routed instance instead of constructing one.
     */
    public static CallService getService() {
        return (CallService) AppUtils.create(CallService.class).setAlias("/qvideo/service").getService();
    }

    @Override
    public void startAudioCall(Context context, List<String> list) {
        SolnoLiaManager loginManager = SolnoLiaManager.INSTANCE;
        if (loginManager.isLoggedIn()) {
            startCall(list, TUICallDefine.MediaType.Audio);
        } else {
            // The list and media type are captured by the callback, so the call starts only after
            // a successful login; on failure no call is made and the toast uses the caller's
            // context.
            loginManager.autoLogin(false, new SolnoLiaManager.LoginCallback() {
                @Override
                public void onResult(boolean v) {
                    if (v) {
                        startCall(list, TUICallDefine.MediaType.Audio);
                    } else {
                        Toast.makeText(context, "视频账号登录失败，请重新打开app!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void startVideoCall(Context context, List<String> list) {
        SolnoLiaManager loginManager = SolnoLiaManager.INSTANCE;
        if (loginManager.isLoggedIn()) {
            startCall(list, TUICallDefine.MediaType.Video);
        } else {
            loginManager.autoLogin(false, new SolnoLiaManager.LoginCallback() {
                @Override
                public void onResult(boolean v) {
                    if (v) {
                        startCall(list, TUICallDefine.MediaType.Video);
                    } else {
                        Toast.makeText(context, "视频账号登录失败，请重新打开app!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public final void startCall(List<String> list, TUICallDefine.MediaType mediaType) {
        // When video is disabled in AccountConfig, both audio and video calls end here silently,
        // with no toast.
        if (!AccountConfig.isVideoEnabled()) {
            return;
        }

        // The count includes empty ids: for ["a", ""] the size is 2, so a group is created whose
        // only member and call target is "a".
        if (list.size() > 1) {

            V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
            groupInfo.setGroupType(V2TIMManager.GROUP_TYPE_WORK);
            groupInfo.setGroupName("1000000..");
            groupInfo.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
            //创建群组.
            List<V2TIMCreateGroupMemberInfo> memberInfos = new ArrayList<>();
            List<String> calllist = new ArrayList<>();
            for (String userId : list) {
                if (!TextUtils.isEmpty(userId)) {
                    V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
                    memberInfo.setUserID(userId);
                    calllist.add(userId);
                    memberInfos.add(memberInfo);
                }
            }

            V2TIMManager.getGroupManager().createGroup(groupInfo, memberInfos, new GroupCreateCallback(this, calllist, mediaType));

        } else {
            // An empty list, or a single empty id, starts nothing.
            if (!list.isEmpty()) {
                String userId = list.get(0);
                if (!TextUtils.isEmpty(userId)) {
                    CallLauncher.createInstance(AppContext.getApplication()).call(userId, mediaType);
                }
            }
        }
    }


    /**
     * 发送创建群组成功消息
     */
    public final void sendGroupCreatedMessage(String groupId, V2TIMValueCallback<String> callback) {
        // The payload is a RecordInfo marker with status 4, title "group_create" and the current
        // login user as note, serialized to JSON with Gson.
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.status = 4;
        recordInfo.title = "group_create";
        recordInfo.note = TUILogin.getLoginUser();
        recordInfo.owner = "创建群组";
        recordInfo.index = 0;

        final Gson gson = new Gson();
        final String json = gson.toJson(recordInfo);
        //创建并发送自定义消息
        ThreadPoolManager.getInstance().execute(new SendGroupMessageTask(this, json, groupId, callback));
    }
}
