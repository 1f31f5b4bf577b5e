/*
 * A full-screen call panel built in code from the shared call state. The title lists the remote
 * users. updateStatus sets the status text, shows accept only to a waiting callee and turns
 * hang-up into reject in that case. The panel observes the local user's call status from
 * construction, so release() must be called when the view goes away; it removes that observer and
 * releases the media button.
 */
package com.telrolia.tencent_tui_callkit.view.root

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callkit.ui.CallKitMediaButton
import com.tencent.qcloud.tuikit.TUICommonDefine
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import state.TUICallState

/**
 * 一对一通话界面：对方、通话状态，被叫等待时可接听，随时可挂断（等待中的被叫为拒绝）
 */
open class SingleCallView(context: Context) : RelativeLayout(context) {
    private val state = TUICallState.instance
    private val engine = TUICallEngine.createInstance(context)
    protected val titleView = TextView(context)
    private val statusView = TextView(context)
    private val acceptButton = Button(context)
    private val hangupButton = Button(context)
    private val mediaButton = CallKitMediaButton(context)
    /**
     * Kept in a field so release() can remove the same observer instance.
     */
    private val statusObserver = Observer<TUICallDefine.Status> { updateStatus() }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.rgb(0x24, 0x2A, 0x33))
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        column.setPadding(120, 0, 120, 0)
        titleView.setTextColor(Color.WHITE)
        titleView.textSize = 22f
        // Each user shows the nickname if it is non-empty, else the user id: nickname "A" plus an
        // empty nickname with id "b2" gives "A、b2".
        titleView.text = state.remoteUserList.get().joinToString("、") { user ->
            user.nickname.get()?.takeIf { it.isNotEmpty() } ?: user.userId.orEmpty()
        }
        statusView.setTextColor(Color.LTGRAY)
        acceptButton.text = "接听"
        acceptButton.setBackgroundColor(Color.rgb(0x2E, 0xA0, 0x43))
        acceptButton.setTextColor(Color.WHITE)
        acceptButton.setOnClickListener { engine.accept(Result("accept")) }
        hangupButton.setBackgroundColor(Color.rgb(0xD9, 0x36, 0x36))
        hangupButton.setTextColor(Color.WHITE)
        hangupButton.setOnClickListener {
            // Reject while the incoming call is still waiting; after that, or for the caller, hang
            // up.
            if (isIncoming()) engine.reject(Result("reject")) else engine.hangup(Result("hangup"))
        }
        titleView.gravity = Gravity.CENTER
        column.addView(titleView)
        column.addView(statusView)
        for (button in listOf(acceptButton, hangupButton)) {
            column.addView(button, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 60
            })
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
        // No rules are added, so the media button sits at the top-left corner.
        addView(mediaButton, LayoutParams(120, 120))
        // Runs once before observing, so the first state is shown without waiting for a status
        // change.
        updateStatus()
        state.selfUser.get().callStatus.observe(statusObserver)
    }

    private fun isIncoming(): Boolean {
        val self = state.selfUser.get()
        // Both must hold, so neither the caller's waiting state nor a callee who has accepted
        // counts as incoming.
        return self.callRole.get() == TUICallDefine.Role.Called && self.callStatus.get() == TUICallDefine.Status.Waiting
    }

    private fun updateStatus() {
        val self = state.selfUser.get()
        val video = state.mediaType.get() == TUICallDefine.MediaType.Video
        // Accept takes precedence. Any other status that is not an incoming wait, the caller's
        // wait included, shows the waiting-for-the-other-side text.
        statusView.text = when {
            self.callStatus.get() == TUICallDefine.Status.Accept -> "通话中"
            isIncoming() -> if (video) "邀请你视频通话" else "邀请你语音通话"
            else -> "等待对方接受邀请"
        }
        acceptButton.visibility = if (isIncoming()) VISIBLE else GONE
        hangupButton.text = if (isIncoming()) "拒绝" else "挂断"
    }

    fun release() {
        state.selfUser.get().callStatus.removeObserver(statusObserver)
        mediaButton.release()
    }

    private class Result(private val what: String) : TUICommonDefine.Callback {
        override fun onSuccess() {}

        override fun onError(errCode: Int, errMsg: String) {
            logger.LogFacade.debugFormat("$what 失败:$errCode,$errMsg")
        }
    }
}
