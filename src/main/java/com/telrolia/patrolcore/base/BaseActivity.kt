/*
 * Base activity that fixes the setup order for its subclasses and provides shared loading, retry
 * and tips dialogs. onCreate applies the theme, sets the content view, builds the presenter,
 * registers with ActivityRecorder, runs initView and then requestPermission. initData and
 * initListener run only after the permissions are granted or when none are requested. onDestroy
 * cancels the coroutine scope, dismisses any open dialogs, detaches the presenter and unregisters
 * the activity.
 */
package com.telrolia.patrolcore.base

import permission.PermissionHelper
import app.river.callback.SelectionListener
import dialog.LoadingDialog
import dialog.MessageDialog
import logger.LogFacade

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.util.ActivityRecorder
import com.telrolia.patrolcore.util.SystemTool

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import kotlin.coroutines.CoroutineContext

abstract class BaseActivity<P : BasePresenter<*, *>> : AppCompatActivity(),
    BaseFragment.OnFragmentInteractionListener,
    CoroutineScope, BaseView {

    /**
     * 加载提示框
     */
    lateinit var loadingDialog: LoadingDialog

    /**
     * 用于展示错误信息的对话框
     */
    var retryDialog: MessageDialog? = null

    var tipsDialog: MessageDialog? = null

    lateinit var presenter: P

    /**
     * CoroutineScope(context) adds a Job when the context has none. That Job is what lets cancel()
     * in onDestroy stop every coroutine launched from this activity.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private lateinit var weakReference: WeakReference<Activity>

    abstract fun setPresenter(): P

    abstract fun setLayout(): View

    /**
     * 需要动态申请的权限列表
     */
    abstract fun getRequestPermissionList(): List<String>

    /**
     * 取消加载进度条提示框
     */
    override fun cancelLoadingDialog() {
        if (loadingDialog.isShowing && !isFinishing) {
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * initView creates loadingDialog. A subclass that overrides it must call super, or any later
     * use of the lateinit loadingDialog throws, including in onDestroy.
     */
    open fun initView() {
        loadingDialog = LoadingDialog()
        loadingDialog.apply {
            this.isCancelable = false
            this.setCanceledOnTouchOutside(false)
        }
    }

    open fun initData() {}

    open fun initListener() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that views created during
        // creation use it.
        setTheme(R.style.PatrolTheme)

        //设置导航栏和状态栏为透明
        SystemTool.setNavAndBarTranslate(this, false, false)
        super.onCreate(savedInstanceState)
        // setLayout runs before presenter is assigned, so it must not touch presenter.
        setContentView(setLayout())

        presenter = setPresenter()
        weakReference = WeakReference(this)
        weakReference.get()?.let {
            ActivityRecorder.instance.addActivity(it)
        }
        //对控件进行初始化
        initView()

        //需要动态请求权限的在这里处理
        requestPermission()
    }


    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        tipsDialog?.apply {
            if (isShowing) {
                tipsDialog?.dismissAllowingStateLoss()
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismissAllowingStateLoss()
        }
        // The presenter is detached only after the dialogs are dismissed.
        presenter.detachView()
        weakReference.get()?.let {
            ActivityRecorder.instance.removeActivity(it)
        }
    }

    /**
     * 动态请求权限
     */
    open fun requestPermission() {
        val requestParList = getRequestPermissionList()
        if (requestParList.isNotEmpty()) {
            PermissionHelper.requestPermissions(
                this, requestParList, object : SelectionListener {
                override fun onGranted(grantedPermissions: List<String>) {
                    LogFacade.debugFormat("请求的权限都已经被允许！")
                    initData()
                    initListener()
                }
                // If any permission is denied, initData and initListener are never called.
                override fun onDenied(deniedPermissions: List<String>) {}
            })
        } else {
            LogFacade.debugFormat("不需要申请权限或者权限列表获取为空！")
            initData()
            initListener()
        }
    }


    /**
     * 请求错误的时候展示对话框
     */
    override fun showAlertDialog(message: String?, block: (view: View) -> Unit) {
        // The default cancel block only lets the dialog dismiss itself.
        showAlertDialog(message, block, {})
    }

    override fun showAlertDialog(
        message: String?,
        confirmBlock: (view: View) -> Unit,
        cancelBlock: (view: View) -> Unit
    ) {
        // The dialog is built once; each call sets the message and the confirm and cancel
        // blocks.
        if (null == retryDialog) {
            retryDialog = MessageDialog()
            retryDialog?.apply {
                this.isCancelable = false
                this.setCanceledOnTouchOutside(false)
                this.setTitle("温馨提示")
                this.setMessage(message ?: "哎呀，数据获取失败了，重新试试？")
                this.setButtonText("取消", "确定")
            }
        } else {
            // A dialog still on screen from an earlier call is dismissed before it is set up
            // again.
            if (retryDialog!!.isShowing) {
                retryDialog!!.dismissAllowingStateLoss()
            }
        }
        retryDialog?.apply {
            // The message is set again here because the one set at creation only covers the first
            // call. isFinishing keeps the dialog from being shown while the activity is closing.
            if (!isShowing && !isFinishing) {
                retryDialog?.setMessage(message ?: "哎呀，数据获取失败了，重新试试？")
                // Listeners are given in cancel, confirm order, matching the button texts. Each
                // caller block runs before the dialog dismisses itself.
                this.setButtonListeners({
                    cancelBlock(it)
                    this@apply.dismissAllowingStateLoss()
                }, {
                    confirmBlock(it)
                    this@apply.dismissAllowingStateLoss()
                })
                retryDialog?.show(supportFragmentManager)
            }
        }
    }

    /**
     * 弹出加载进度条提示框
     */
    override fun showLoadingDialog() {
        // Both checks stop the dialog from being shown twice or on an activity that is finishing.
        if (!loadingDialog.isShowing) {
            if (!isFinishing) {
                loadingDialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * 显示提示词对话框
     */
    override fun showTipsDialog(message: String, action: () -> Unit) {
        // As with retryDialog, each call sets the message and the action.
        if (tipsDialog == null) {
            tipsDialog = MessageDialog()
            tipsDialog?.apply {
                // Unlike retryDialog, this dialog can be closed with back, but not by a tap
                // outside it.
                this.isCancelable = true
                this.setCanceledOnTouchOutside(false)
                this.setTitle("温馨提示")
                this.setMessage(message)
                this.setButtonText("确定")
            }
        }
        tipsDialog?.apply {
            if (!this.isShowing) {
                if (!isFinishing) {
                    tipsDialog?.setMessage(message)
                    // Here the dialog dismisses first and then runs the action, the reverse of the
                    // retry dialog's order.
                    this.setButtonListeners({
                        this@apply.dismissAllowingStateLoss()
                        action()
                    })
                    tipsDialog?.show(supportFragmentManager)
                }
            }
        }
    }

    override fun showTipsDialog(message: String) {
        // The button only closes the dialog.
        showTipsDialog(message = message) {}
    }

}
