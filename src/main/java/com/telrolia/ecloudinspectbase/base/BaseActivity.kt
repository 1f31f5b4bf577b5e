/*
 * Base screen that builds its view binding and view model by reflection over the classes
 * ClassUtils.collectClasses returns for this instance, then drives a fixed startup order. onCreate
 * sets the status bar, creates the binding and view model, clears view-model data when restored
 * from saved state, sets the content view, reads configCode, runs initView and then asks for
 * permissions. Only a full grant runs onPreInit, initListener and onPostInit. Loading, tips and
 * alert dialogs live in volatile fields. Each is created lazily under a class-wide lock, shown on
 * the main thread, and cleared on dismiss and in onDestroy.
 */
package com.telrolia.ecloudinspectbase.base

import dialog.LoadingDialog
import dialog.MessageDialog
import app.common2.AppContext
import permission.PermissionHelper
import reflect.ClassUtils
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import util.NetworkMonitor
import app.ui.util.ScreenUtils
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.telrolia.ecloudinspectbase.R
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectViewModel
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import com.telrolia.ecloudinspectbase.bean.state.LoadingStatus
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import logger.LogFacade
import presenter.Presenter

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel<*>> :
    com.telrolia.ecloudbase.base.BaseActivity<Presenter>() {

    /**
     * Both lateinit fields are assigned in onCreate before initView, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    open lateinit var viewBinding: VB
    open lateinit var viewModel: VM
    /**
     * Set by ensureLoadingDialog and reset to null by the dialog's own dismiss listener and by
     * onDestroy, so a show after a dismiss builds a fresh instance.
     */
    @Volatile
    private var loadingDialog2: LoadingDialog? = null
    /**
     * Rebuilt on every showTipsDialog call, and its dismiss listener only clears the field while
     * it still points at that instance, so a late dismissal of an older dialog cannot drop a newer
     * one.
     */
    @Volatile
    var tipsDialog: MessageDialog? = null
        private set

    @Volatile
    var alertDialog: MessageDialog? = null
        private set

    /**
     * True when onCreate received a saved-state bundle, and reset to false in onDestroy.
     */
    @Suppress("PropertyName")
    var isRecreated = false

    /**
     * Computed once, on first use by createViewBinding, then reused by createViewModel.
     */
    private val classList: List<Class<*>> by lazy {
        ClassUtils.collectClasses(this)
    }
    /**
     * Filled in onCreate from the intent extra "configCode", and an empty string when that extra
     * is absent.
     */
    var configCode: String = ""
        protected set


    /**
     * 网络状态
     */
    abstract fun onNetworkStateChanged(networkState: NetworkState)

    open fun onPreInit() {}
    /**
     * Layouts without a view with id back get no listener, because findViewById returns null
     * there; runs only after permissions are granted.
     */
    open fun initListener() {
        viewBinding.root.findViewById<View?>(R.id.back)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Runs before requestPermission, so these observers are active even if permissions are later
     * denied; success and failure both close the loading dialog.
     */
    open fun initView() {
        viewModel.loadingStatus.observe(this) {
            when (it) {
                LoadingStatus.LOADING -> {
                    showLoadingDialog()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    cancelLoadingDialog()
                }
                LoadingStatus.LOAD_FAILURE -> {
                    cancelLoadingDialog()
                }
            }
        }
        NetworkMonitor.instance.networkState().observe(this) {
            onNetworkStateChanged(it)
        }
    }

    open fun onPostInit() {

    }

    // 查找实现了 ViewBinding 的泛型类，反射调用其 inflate 方法
    @Suppress("UNCHECKED_CAST")
    private fun createViewBinding(): VB {
        // The first class whose directly declared interfaces include ViewBinding wins, and its
        // static inflate(LayoutInflater) is invoked with a null receiver; if none matches, the
        // Throwable aborts onCreate.
        for (clazz in classList) {
            val interfaces = clazz.interfaces
            if (interfaces.contains(ViewBinding::class.java)) {
                val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
                return method.invoke(null, layoutInflater) as VB
            }
        }
        throw Throwable("获取ViewBinding失败")
    }

    /**
     * The first matching class is fetched through ViewModelProvider on this activity's
     * viewModelStore. The second branch accepts a class whose direct superclass, other than
     * Object, is BaseViewModel, BaseInspectViewModel, BaseIssueViewModel or a supertype of one of
     * them. Reflection or provider exceptions are printed, then the same Throwable as a no-match
     * is thrown.
     */
    private fun createViewModel(): VM {
        try {
            for (clazz in classList) {
                // 如果子类是 BaseViewModel，则使用泛型参数
                if (ClassUtils.isSubclassOf(clazz, BaseViewModel::class.java)) {
                    return ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
                        clazz as Class<VM>
                    )
                }
                // 如果子类是其他类，还要判断父类是否相等
                else if (clazz.superclass != Any::class.java && (
                            clazz.superclass.isAssignableFrom(BaseViewModel::class.java)
                                    || clazz.superclass.isAssignableFrom(BaseInspectViewModel::class.java)
                                    || clazz.superclass.isAssignableFrom(BaseIssueViewModel::class.java))
                ) {
                    return ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
                        clazz as Class<VM>
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        throw Throwable("获取ViewModel失败")

    }

    /**
     * Invoked only from the permission-granted callback: onPreInit comes before listeners are
     * wired and onPostInit comes last.
     */
    private fun initContent() {
        onPreInit()
        initListener()
        onPostInit()
    }

    abstract fun getRequestPermissionList(): List<String>

    /**
     * On denial a short toast is shown through the application context and the activity finishes,
     * so initContent never runs.
     */
    open fun requestPermission() {
        PermissionHelper.instance
            .requestPermissions(
                this,
                getRequestPermissionList(),
                { initContent() },
                { deniedPermissions ->
                    Toast.makeText(
                        AppContext.getApplication(),
                        "很抱歉！因为您拒绝了我们申请的权限，我们暂时无法为您提供服务！",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
            )
    }

    /**
     * Shows only when the dialog is not already showing, so repeated LOADING emissions do not
     * stack; calls off the main thread are posted with runOnUiThread.
     */
    fun showLoadingDialog() {
        ensureLoadingDialog()
        loadingDialog2?.takeIf {
            !it.isShowing
        }?.apply {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread {
                    show(supportFragmentManager)
                }
            } else {
                show(supportFragmentManager)
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    open fun cancelLoadingDialog() {
        loadingDialog2?.takeIf {
            it.isShowing
        }?.apply {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread {
                    dismissAllowingStateLoss()
                }
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Double-checked creation that locks on the BaseActivity class object, which every activity of
     * this type shares; the dialog is not cancelable, so only cancelLoadingDialog or onDestroy
     * closes it.
     */
    open fun ensureLoadingDialog() {
        if (loadingDialog2 == null) {
            synchronized(BaseActivity::class.java) {
                if (loadingDialog2 == null) {
                    loadingDialog2 = LoadingDialog().apply {
                        setCancelable(false)
                        setShowsDialog(false)
                        setOnDismissListener {
                            loadingDialog2 = null
                        }
                    }
                }
            }
        }
    }


    /**
     * The cancel button still closes the dialog, because ensureAlertDialog dismisses after running
     * either block.
     */
    fun showAlertDialog(message: String?, block: (View) -> Unit) {
        showAlertDialog(message, block) {
            //不做任何操作
        }
    }

    fun showTipsDialog(message: String) {
        showTipsDialog(message) {
        }
    }


    @SuppressLint("CheckResult")
    fun showTipsDialog(message: String, action: () -> Unit) {
        tipsDialog?.takeIf {
            it.isShowing
        }?.apply {
            dismissAllowingStateLoss()
        }
        // Any earlier instance is released, so the dialog built here carries this message, title
        // and action.
        tipsDialog = null
        ensureTipsDialog(message, "温馨提示", action)
        tipsDialog?.takeIf {
            !it.isShowing
        }?.apply {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread {
                    show(supportFragmentManager)
                }
            } else {
                show(supportFragmentManager)
            }
        }
    }


    /**
     * The button dismisses first and then runs action; since the dialog is cancelable, it can also
     * close without action ever running.
     */
    @SuppressLint("CheckResult")
    open fun ensureTipsDialog(message: String, title: String, action: () -> Unit) {
        if (tipsDialog == null) {
            synchronized(BaseActivity::class.java) {
                if (tipsDialog == null) {
                    tipsDialog = MessageDialog().apply {
                        setCancelable(true)
                        setShowsDialog(false)
                        this.title = title
                        this.message = message
                        setButtonTexts("确定")
                        setButtonListeners({ _ ->
                            dismissAllowingStateLoss()
                            action()
                        })
                        setOnDismissListener {
                            if (tipsDialog === this@apply) {
                                tipsDialog = null
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null message falls back to a default text. The first button text pairs with cancelBlock
     * and the second with confirmBlock. Each block runs before dismissal, so a block that throws
     * leaves the dialog open. Because the dialog is not cancelable, only these buttons or
     * onDestroy close it.
     */
    open fun ensureAlertDialog(
        message: String?, title: String,
        confirmBlock: (View) -> Unit,
        cancelBlock: (View) -> Unit
    ) {
        if (alertDialog == null) {
            synchronized(BaseActivity::class.java) {
                if (alertDialog == null) {
                    alertDialog = MessageDialog().apply {
                        setCancelable(false)
                        setShowsDialog(false)
                        this.title = title
                        this.message = message ?: "哎呀，数据获取失败了，重新试试？"
                        setButtonTexts("否", "是")
                        setButtonListeners(
                            { button ->
                                cancelBlock(button)
                                dismissAllowingStateLoss()
                            },
                            { button ->
                                confirmBlock(button)
                                dismissAllowingStateLoss()
                            })
                        setOnDismissListener {
                            if (alertDialog === this@apply) {
                                alertDialog = null
                            }
                        }
                    }

                }
            }
        }
    }


    fun showAlertDialog(
        message: String?,
        confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit
    ) {
        showConfirmDialog(message, "温馨提示", confirmBlock, cancelBlock)
    }

    /**
     * Mirrors showTipsDialog: any showing alert is dismissed and the field cleared, so
     * ensureAlertDialog always builds with the new message and blocks.
     */
    private fun showConfirmDialog(
        message: String?,
        title: String,
        confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit
    ) {
        alertDialog?.takeIf {
            it.isShowing
        }?.apply {
            dismissAllowingStateLoss()
        }
        alertDialog = null
        ensureAlertDialog(message, title, confirmBlock, cancelBlock)
        alertDialog?.takeIf {
            !it.isShowing
        }?.apply {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread {
                    show(supportFragmentManager)
                }
            } else {
                show(supportFragmentManager)
            }
        }
    }

    /**
     * The status bar is applied before super.onCreate, and configCode is read before initView so
     * overrides there can use it. When savedInstanceState is non-null, the view model is asked to
     * clear its data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyStatusBar()
        super.onCreate(savedInstanceState)
        viewBinding = createViewBinding()
        viewModel = createViewModel()
        savedInstanceState?.also {
            isRecreated = true
            LogFacade.debugFormat("activity重建清空viewModel数据")
            viewModel.configurationReCreateClearData()
        }
        setContentView(viewBinding.root)
        configCode = readConfigCodeFromIntent()
        initView()
        requestPermission()
    }

    open fun readConfigCodeFromIntent(): String {
        return intent.getStringExtra("configCode") ?: ""
    }

    /**
     * Dismisses any showing dialog and drops all three references.
     */
    override fun onDestroy() {
        super.onDestroy()
        isRecreated = false
        tipsDialog?.apply {
            if (isShowing) {
                dismissAllowingStateLoss()
            }
            tipsDialog = null
        }
        alertDialog?.apply {
            if (isShowing) {
                dismissAllowingStateLoss()
            }
            alertDialog = null
        }
        loadingDialog2?.apply {
            if (isShowing) {
                dismissAllowingStateLoss()
            }
            loadingDialog2 = null
        }
    }

    /**
     * Override to change the appearance; the default passes false for both ScreenUtils flags.
     */
    open fun applyStatusBar() {
        ScreenUtils.setStatusBarAppearance(this, false, false)
    }
}
