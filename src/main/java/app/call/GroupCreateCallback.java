/*
 * Receives the result of group creation and carries the call list and media type forward. On
 * success it has GroupCallService send the group-created message, and GroupIdCallback reads these
 * fields to start the call once that message is sent.
 */
package app.call;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

import java.util.List;

public class GroupCreateCallback implements V2TIMValueCallback<String> {
    public final GroupCallService service;
    public final List list;
    public final TUICallDefine.MediaType type;

    public GroupCreateCallback(GroupCallService service, List list, TUICallDefine.MediaType type) {
        this.service = service;
        this.list = list;
        this.type = type;
    }

    @Override
    public void onSuccess(String groupId) {
        service.sendGroupCreatedMessage(groupId, new GroupIdCallback(this));
    }

    /**
     * A creation failure is logged; no call starts.
     */
    @Override
    public void onError(int code, String desc) {
        Log.e("GroupCreateCallback", "group creation failed, code=" + code + ", desc=" + desc);
    }
}
