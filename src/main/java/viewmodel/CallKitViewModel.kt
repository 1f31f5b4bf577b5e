/*
 * Reads the shared TUICallState: mediaType returns its media-type LiveData, isButtonVisible is
 * true whenever the own user's status is not None, and start just calls show() on the given
 * loader.
 */
package viewmodel

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import loader.ClockInPointLoader
import state.TUICallState

/**
 * 通话界面悬浮窗按钮的数据：当前通话的音视频类型，通话进行中才显示；点击后以悬浮窗显示通话
 */
class CallKitViewModel {
    fun mediaType(): LiveData<TUICallDefine.MediaType> = TUICallState.instance.mediaType

    fun isButtonVisible(): Boolean =
        TUICallState.instance.selfUser.get().callStatus.get() != TUICallDefine.Status.None

    fun start(floatView: ClockInPointLoader) {
        floatView.show()
    }
}
