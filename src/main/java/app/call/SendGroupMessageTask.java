/*
 * Runs on the thread pool and, after a 200 ms pause, sends the group-created JSON to the group as
 * a custom message; SendMessageCallback reads the callback and group id from this task's fields.
 */
package app.call;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class SendGroupMessageTask implements Runnable{
    public final String json;
    public final String groupId;
    public final V2TIMValueCallback callback;
    public final GroupCallService service;

    public SendGroupMessageTask(GroupCallService service, String json, String groupId, V2TIMValueCallback callback) {
        this.service = service;
        this.json = json;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is only printed, and the send still happens.
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        V2TIMMessage v2Message = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes());
        // A null receiver together with a group id addresses the group, and false means the
        // message is not limited to online users.
        V2TIMManager.getMessageManager().sendMessage(v2Message, null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new SendMessageCallback(this));
    }
}
