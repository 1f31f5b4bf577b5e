/*
 * Holds one call participant's state as observable values, using the call engine's own LiveData
 * type, and is identified by userId. The init block seeds empty strings, None role and status,
 * false media flags and zero volume. reset writes cleared values first and then removes every
 * observer from each field. Equality and hashing look only at userId.
 */
package app.melvatec

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

import java.util.Objects

class CallUserState {
    var userId: String? = null
    val avatar = LiveData<String>()
    val nickname = LiveData<String>()
    val callRole = LiveData<TUICallDefine.Role>()
    val callStatus = LiveData<TUICallDefine.Status>()
    val audioAvailable = LiveData<Boolean>()
    val videoAvailable = LiveData<Boolean>()
    val playoutVolume = LiveData<Int>()
    /**
     * Unlike init, reset leaves avatar and nickname null rather than empty. The other fields
     * return to their initial defaults.
     */
    fun reset() {
        avatar.set(null)
        nickname.set(null)
        callStatus.set(TUICallDefine.Status.None)
        callRole.set(TUICallDefine.Role.None)
        audioAvailable.set(false)
        videoAvailable.set(false)
        playoutVolume.set(0)

        avatar.removeAll()
        nickname.removeAll()
        callStatus.removeAll()
        callRole.removeAll()
        audioAvailable.removeAll()
        videoAvailable.removeAll()
        playoutVolume.removeAll()
    }

    init {
        avatar.set("")
        nickname.set("")
        callStatus.set(TUICallDefine.Status.None)
        callRole.set(TUICallDefine.Role.None)
        audioAvailable.set(false)
        videoAvailable.set(false)
        playoutVolume.set(0)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // The class must match exactly, so subclass instances never compare equal. Two states
        // whose userId is null are equal.
        if (o == null || CallUserState::class.java != o.javaClass) {
            return false
        }
        val user: CallUserState = o as CallUserState
        return userId == user.userId
    }

    /**
     * Hashing only userId keeps hashCode consistent with equals, including for a null id.
     */
    override fun hashCode(): Int {
        return Objects.hash(userId)
    }

    override fun toString(): String {
        return "User {" +
                "id='" + userId +
                ", avatar='" + avatar +
                ", nickname='" + nickname +
                ", callRole='" + callRole +
                ", callStates=" + callStatus +
                ", audioAvailable=" + audioAvailable +
                ", videoAvailable=" + videoAvailable +
                ", playoutVolume=" + playoutVolume +
                '}'
    }
}
