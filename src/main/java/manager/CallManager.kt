/*
 * One shared instance clears the call state held in TUICallState once a call ends.
 */
package manager

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import state.TUICallState

/**
 * 通话结束后清理通话状态，下一次通话从头开始
 */
class CallManager private constructor() {
    /**
     * Resets the local user and each remote user, then replaces the remote list with an empty
     * LinkedHashSet and marks the media type Unknown.
     */
    fun reset() {
        val state = TUICallState.instance
        state.selfUser.get().reset()
        for (user in state.remoteUserList.get()) {
            user.reset()
        }
        state.remoteUserList.set(LinkedHashSet())
        state.mediaType.set(TUICallDefine.MediaType.Unknown)
    }

    companion object {
        private val INSTANCE = CallManager()

        @JvmStatic
        fun instance(): CallManager = INSTANCE
    }
}
