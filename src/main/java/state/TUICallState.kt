/*
 * Holds the state of the current call as one shared call-engine observer. startCall, called
 * directly for an outgoing call or from onCallReceived, fills in the self and remote users, scene
 * and media type, sets the status to Waiting and opens CallKitActivity. Engine callbacks then move
 * self's status to Accept or back to None, and user events are posted as CallEvent tips on mEvent.
 */
package state

import android.content.Intent
import app.common2.AppContext
import app.melvatec.CallUserState
import com.telrolia.tencent_tui_callkit.view.CallKitActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

/**
 * 当前通话的状态：自己、其他成员、单人或多人、音频或视频，以及提示事件。
 * 作为通话引擎的观察者随引擎事件更新；发起或收到通话时打开通话界面
 */
class TUICallState private constructor() : TUICallObserver() {
    val selfUser = LiveData(CallUserState())
    val remoteUserList = LiveData<MutableSet<CallUserState>>(LinkedHashSet())
    val scene = LiveData(TUICallDefine.Scene.SINGLE_CALL)
    val mediaType = LiveData(TUICallDefine.MediaType.Unknown)
    val mEvent = LiveData<CallEvent>()

    /**
     * 发起（Caller）或收到（Called）一个通话，打开通话界面。已在通话中时不处理
     */
    fun startCall(role: TUICallDefine.Role, userIds: List<String>, groupId: String?, type: TUICallDefine.MediaType) {
        val self = selfUser.get()
        // Any status other than None makes a new call be ignored; only onCallEnd and
        // onCallCancelled set it back to None.
        if (self.callStatus.get() != TUICallDefine.Status.None) {
            return
        }
        self.userId = TUILogin.getLoginUser()
        self.nickname.set(app.melvatec.CallManager.getInstance().info.userName)
        val others = LinkedHashSet<CallUserState>()
        for (id in userIds) {
            // Self is left out of the remote users even when listed among the ids.
            if (id != self.userId) {
                others.add(CallUserState().apply { userId = id })
            }
        }
        remoteUserList.set(others)
        // A call is single only without a group and with at most one other user. A received call
        // from A to B alone gives others {A}, so SINGLE_CALL; a groupId or a second callee gives
        // GROUP_CALL.
        scene.set(if (groupId == null && others.size <= 1) TUICallDefine.Scene.SINGLE_CALL else TUICallDefine.Scene.GROUP_CALL)
        mediaType.set(type)
        self.callRole.set(role)
        self.callStatus.set(TUICallDefine.Status.Waiting)
        val context = AppContext.getApplication()
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent(context, CallKitActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallReceived(callerId: String, calleeIdList: List<String>, groupId: String?, mediaType: TUICallDefine.MediaType) {
        // The caller goes first, then the callees; startCall drops self from this list.
        startCall(TUICallDefine.Role.Called, listOf(callerId) + calleeIdList, groupId, mediaType)
    }

    override fun onCallBegin() {
        selfUser.get().callStatus.set(TUICallDefine.Status.Accept)
    }

    override fun onCallEnd() {
        selfUser.get().callStatus.set(TUICallDefine.Status.None)
    }

    override fun onCallCancelled(inviter: String) {
        selfUser.get().callStatus.set(TUICallDefine.Status.None)
    }

    override fun onUserReject(userId: String) = tip(CallEvent.TipReason.USER_REJECT, userId)

    override fun onUserLeave(userId: String) = tip(CallEvent.TipReason.USER_LEAVE, userId)

    override fun onUserLineBusy(userId: String) = tip(CallEvent.TipReason.USER_LINE_BUSY, userId)

    override fun onUserNoResponse(userId: String) = tip(CallEvent.TipReason.USER_NO_RESPONSE, userId)

    private fun tip(reason: CallEvent.TipReason, userId: String) {
        // Each event replaces the previous value held in mEvent.
        mEvent.set(CallEvent(CallEvent.Category.TIP, reason, mapOf("userId" to userId)))
    }

    companion object {
        @JvmStatic
        val instance = TUICallState()
    }
}
