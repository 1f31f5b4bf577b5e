/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): group creation; the group is kept by
 * V2TIMManager's stand-in and its id given to the callback, as the IM service does.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class V2TIMGroupManager {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    V2TIMGroupManager() {
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<String> members = new ArrayList<>();
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo m : memberList) {
                members.add(m.getUserID());
            }
        }
        String groupID = "@TGS#" + NEXT.getAndIncrement();
        V2TIMManager.groups.add(new V2TIMManager.Group(groupID, info, owner, members));
        V2TIMManager.post(() -> callback.onSuccess(groupID));
    }
}
