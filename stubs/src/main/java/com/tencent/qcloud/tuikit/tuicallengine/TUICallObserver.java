/*
 * Stand-in for Tencent TUICallEngine's TUICallObserver (com.tencent.liteav.tuikit:tuicallengine),
 * not served here: the call events the app listens for.
 */
package com.tencent.qcloud.tuikit.tuicallengine;

import java.util.List;

public abstract class TUICallObserver {
    /** Another user calls this one (callerId), with calleeIdList; groupId is null in a 1:1 call. */
    public void onCallReceived(String callerId, List<String> calleeIdList, String groupId, TUICallDefine.MediaType mediaType) {
    }

    /** The call was answered and is running. */
    public void onCallBegin() {
    }

    /** The call ended, or was refused before it began. */
    public void onCallEnd() {
    }

    /** The caller (callerId) cancelled the call before it was answered. */
    public void onCallCancelled(String callerId) {
    }

    public void onUserReject(String userId) {
    }

    public void onUserLeave(String userId) {
    }

    public void onUserLineBusy(String userId) {
    }

    public void onUserNoResponse(String userId) {
    }
}
