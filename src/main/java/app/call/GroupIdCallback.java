/*
 * Last step of the group-call chain: once the group-created message is sent, it launches a group
 * call with the group id and with the member list and media type held by the GroupCreateCallback;
 * errors are only logged.
 */
package app.call;

import android.util.Log;

import app.callkit.CallLauncher;
import app.common2.AppContext;

import com.tencent.imsdk.v2.V2TIMValueCallback;

public class GroupIdCallback  implements V2TIMValueCallback<String>{

    public final GroupCreateCallback createCallback;

    public GroupIdCallback(GroupCreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void onSuccess(String groupId) {
        CallLauncher.createInstance(AppContext.getApplication()).groupCall(groupId, createCallback.list, createCallback.type);
    }

    @Override
    public void onError(int code, String desc) {
        Log.d("TAG", "出现错误！");
    }
}
