/*
 * Full-screen call screen that shows either a single or a group call view and tears itself down
 * when the call ends. onCreate records the instance in the companion, builds the view chosen from
 * TUICallState's scene, and subscribes two observers: one on the local user's call status and one
 * on call events. A status of None runs releaseCallView, which frees the view, resets CallManager,
 * unsubscribes and finishes. Tip and error events become toasts with user display names resolved
 * from TUICallState. The back key is ignored, so leaving goes through that path, finishActivity or
 * the system.
 */
package com.telrolia.tencent_tui_callkit.view

import logger.LogFacade

import manager.CallManager

import android.app.NotificationManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import app.melvatec.CallUserState
import com.telrolia.tencent_tui_callkit.R
import com.telrolia.tencent_tui_callkit.view.root.GroupCallView
import com.telrolia.tencent_tui_callkit.view.root.SingleCallView
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer

import state.CallEvent
import state.TUICallState
import statusbar.StatusBarHelper

/**
 * 通话界面
 */

class CallKitActivity : AppCompatActivity() {
    /**
     * Either a SingleCallView or a GroupCallView; null before initView and after release.
     */
    private var callView: RelativeLayout? = null
    /**
     * Held in fields so removeObservers can pass the same instances it registered.
     */
    private val statusObserver =
        Observer<TUICallDefine.Status> { status -> handleStatusChange(this, status) }
    private val eventObserver = Observer<CallEvent> { event -> handleTipEvent(this, event) }


    companion object {
        /**
         * Static reference to the live call screen so code without an activity handle can reach or
         * finish it; set in onCreate, cleared in onDestroy.
         */
        private var currentActivity: AppCompatActivity? = null

        fun getCurrentActivity(): AppCompatActivity? {
            return currentActivity
        }

        fun finishActivity() {
            if (getCurrentActivity() != null) {
                getCurrentActivity()?.finish()
            }
        }

        /**
         * TIP events name a user through params["userId"], which must be a String;
         * USER_EXCEED_LIMIT needs no user. ERROR events are shown only for ERROR_COMMON,
         * formatting params code (Int) and message (String) into the error string. Any other
         * combination is ignored.
         */
        private fun handleTipEvent(activity: CallKitActivity, event: CallEvent) {
            if (event.category === CallEvent.Category.TIP) {
                when (event.reason) {
                    CallEvent.TipReason.USER_REJECT -> activity.showUserToast(
                        event.params!!["userId"] as String,
                        R.string.toast_user_reject
                    )
                    CallEvent.TipReason.USER_LEAVE -> activity.showUserToast(
                        event.params!!["userId"] as String,
                        R.string.toast_user_leave
                    )
                    CallEvent.TipReason.USER_LINE_BUSY -> activity.showUserToast(
                        event.params!!["userId"] as String, R.string.toast_user_line_busy
                    )
                    CallEvent.TipReason.USER_NO_RESPONSE -> activity.showUserToast(
                        event.params!!["userId"] as String, R.string.toast_user_no_response
                    )
                    CallEvent.TipReason.USER_EXCEED_LIMIT -> ToastUtil.toastLongMessage(
                        activity.getString(
                            R.string.toast_user_exceed_limit
                        )
                    )
                    else -> {
                    }
                }
            } else if (CallEvent.Category.ERROR == event.category && CallEvent.TipReason.ERROR_COMMON == event.reason) {
                val code = event.params!!["code"] as Int
                val message = event.params!!["message"] as String
                ToastUtil.toastLongMessage(
                    activity.getString(R.string.toast_call_error, code, message)
                )
            }
        }

        private fun handleStatusChange(
            activity: CallKitActivity,
            status: TUICallDefine.Status
        ) {
            // Only the None status triggers teardown; other status changes are left to the call
            // views.
            if (status === TUICallDefine.Status.None) {
                activity.releaseCallView()
            }
        }
    }


    /**
     * Detaches and releases the call view, resets the call manager and unsubscribes before
     * finishing, so later state changes no longer reach this activity. callView is set to null,
     * which makes the release in onDestroy a no-op.
     */
    private fun releaseCallView() {
        callView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(callView)
            }
            if (callView is GroupCallView) {
                (callView as GroupCallView).release()
            } else if (callView is SingleCallView) {
                (callView as SingleCallView).release()
            }
            callView = null
        }
        CallManager.instance().reset()
        removeObservers()
        finish()
    }

    /**
     * Clears the container and detaches any previous call view before creating a new one, since a
     * view can have only one parent. Any scene other than SINGLE_CALL, including an unset one,
     * gets a GroupCallView.
     */
    private fun initView() {
        val container = findViewById<ViewGroup>(R.id.callContainer)
        container?.apply {
            container.removeAllViews()
        }
        callView?.apply {
            if (callView!!.parent != null) {
                (callView!!.parent as ViewGroup).removeView(callView)
            }
        }
        callView =
            if (TUICallState.instance.scene.get() === TUICallDefine.Scene.SINGLE_CALL) {
                SingleCallView(this)
            } else {
                GroupCallView(this)
            }

        container?.apply {
            container.addView(callView)
        }

    }

    /**
     * Must pair with removeObservers; both read selfUser at call time, so the status observer is
     * removed from whichever user object is current then.
     */
    fun observeCallState() {
        val selfInfo: CallUserState = TUICallState.instance.selfUser.get()
        selfInfo.callStatus.observe(statusObserver)
        //显示toast提示信息
        TUICallState.instance.mEvent.observe(eventObserver)
    }

    fun removeObservers() {
        val selfInfo: CallUserState = TUICallState.instance.selfUser.get()
        selfInfo.callStatus.removeObserver(statusObserver)
        TUICallState.instance.mEvent.removeObserver(eventObserver)
    }

    /**
     * Resolves the name shown in the toast: the own nickname when userId is the local user,
     * otherwise the nickname of a matching remote user. It falls back to the raw userId when no
     * non-empty nickname is found, e.g. "u2" with remote nickname "Host" shows Host, and with no
     * match shows u2. An empty userId shows nothing.
     */
    fun showUserToast(userId: String, msgId: Int) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        var displayName = userId
        if (userId == TUICallState.instance.selfUser.get().userId) {
            val nickName = TUICallState.instance.selfUser.get().nickname.get()
            if (!TextUtils.isEmpty(nickName)) {
                displayName = nickName
            }
        } else {
            val remoteUsers: Set<CallUserState?> =
                TUICallState.instance.remoteUserList.get()
            // Scans the whole set without breaking, so if several entries share the id, the last
            // one with a nickname wins.
            for (user in remoteUsers) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.userId)) {
                        if (userId == user.userId) {
                            if (!TextUtils.isEmpty(user.nickname.get())) {
                                displayName = user.nickname.get()
                            }
                        }
                    }
                }
            }
        }
        // Each msgId string takes the display name as its format argument.
        val message = ServiceInitializer.getAppContext().getString(msgId, displayName)
        ToastUtil.toastLongMessage(message)
    }

    /**
     * Lets content draw under a transparent status bar with dark status bar icons.
     */
    fun setTransparentStatusBar() {
        val window: Window = window

        // 设置沉浸式
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // 添加绘制系统状态栏背景的属性
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏透明
        window.statusBarColor = Color.TRANSPARENT
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.instance.layoutUnderStatusBar(window)
        // Set before the view is built so getCurrentActivity returns this screen for its whole
        // lifetime.
        currentActivity = this
        setContentView(R.layout.activity_call_kit)
        setTransparentStatusBar()
        initView()
        observeCallState()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted.
        notificationManager.cancelAll()
    }


    override fun onDestroy() {
        super.onDestroy()
        removeObservers()
        if (callView != null) {
            if (callView!!.parent != null) {
                (callView!!.parent as ViewGroup).removeView(callView)
            }
        }
        if (callView is GroupCallView) {
            (callView as GroupCallView).release()
        } else if (callView is SingleCallView) {
            (callView as SingleCallView).release()
        }
        callView = null
        // Identity check keeps a newer call screen registered if it replaced this one before this
        // destroy ran.
        if (currentActivity === this) {
            currentActivity = null
        }
    }

    override fun onPause() {
        super.onPause()
        LogFacade.debugFormat("通话界面pause")
    }

    override fun onResume() {
        super.onResume()
        LogFacade.debugFormat("通话界面resume")
    }

    /**
     * Swallows the back key without calling super, so pressing back leaves the call screen open.
     */
    override fun onBackPressed() {
        // 禁用返回键
    }


}
