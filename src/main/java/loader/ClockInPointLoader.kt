/*
 * A floating call badge added straight to the window manager as an application overlay. show()
 * attaches it at the top right and starts watching the local user's call status, and dismiss()
 * detaches it and stops watching. Both check the shown flag, so repeated calls do nothing. The
 * status observer and a tap both end in dismiss(), and a tap then reopens CallKitActivity.
 */
package loader

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.telrolia.tencent_tui_callkit.view.CallKitActivity
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import state.TUICallState

/**
 * 通话悬浮窗：离开通话界面后显示在其他界面上，点击回到通话界面；通话结束时自行关闭
 */
class ClockInPointLoader(context: Context) : TextView(context.applicationContext) {
    private val windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var shown = false
    /**
     * Runs on each status change. Status.None closes the overlay, and dismiss() then also removes
     * this observer.
     */
    private val statusObserver = Observer<TUICallDefine.Status> { status ->
        if (status == TUICallDefine.Status.None) {
            dismiss()
        }
    }

    init {
        text = "通话中"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x2E, 0xA0, 0x43))
        setOnClickListener {
            dismiss()
            // FLAG_ACTIVITY_NEW_TASK is required because the view's context is the application
            // context, not an activity.
            getContext().startActivity(Intent(getContext(), CallKitActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun show() {
        if (shown) {
            return
        }
        // The badge is 240 by 240 pixels. TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps
        // permission, and FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        val params = WindowManager.LayoutParams(
            240, 240, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.TOP
        windowManager.addView(this, params)
        shown = true
        TUICallState.instance.selfUser.get().callStatus.observe(statusObserver)
    }

    fun dismiss() {
        if (!shown) {
            return
        }
        // The flag is cleared before removal, so a second dismiss() returns at the check instead
        // of removing the view twice.
        shown = false
        TUICallState.instance.selfUser.get().callStatus.removeObserver(statusObserver)
        windowManager.removeView(this)
    }
}
