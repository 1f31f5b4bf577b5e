/*
 * Reports the custom-message send: on success it calls the task's callback with the task's group
 * id, which in GroupCallService's flow starts the group call. A failure is only logged, so no call
 * starts, and progress is ignored.
 */
package app.call;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

public class SendMessageCallback implements V2TIMSendCallback<V2TIMMessage>{

    public final SendGroupMessageTask task;

    public SendMessageCallback(SendGroupMessageTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        task.callback.onSuccess(task.groupId);
    }

    @Override
    public void onError(int code, String desc) {
        Log.d("TAG", "发送创建群组成功消息出现错误:" + code + ",,," + desc);
    }

    @Override
    public void onProgress(int progress) {

    }
}
