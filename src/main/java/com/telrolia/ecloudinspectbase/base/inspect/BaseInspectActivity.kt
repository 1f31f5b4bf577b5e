package com.telrolia.ecloudinspectbase.base.inspect

import location.AMapLocationWrapper
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import api.InspectApi
import app.inspect2.InspectConfigProvider
import app.ui.util.AppSettings
import com.amap.api.location.AMapLocation
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.ecloudinspectbase.bean.type.UploadOrTemporaryType
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import dialog.MessageDialog
import entity.InspectInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logger.LogFacade
import network.RetrofitExecutor
import refresh.InspectStatusRefresher
import util.ServerConfig
import util.ServiceRegistry

/**
 * Screen that runs a clock-in patrol: the patrol named by the extra "localInspectId" is read from
 * the patrol database once permissions are granted; the screen then starts it
 * ([onInspectStartRequest]) or, without one, gets [onEmptyHook]. Ending uploads the patrol.
 */
abstract class BaseInspectActivity<VB : ViewBinding, VM : BaseViewModel<*>> : BaseActivity<VB, VM>() {

    val mBinding: VB get() = viewBinding
    val mViewModel: VM get() = viewModel
    val trackManager: InspectController get() = InspectController

    private var inspect: InspectInfo? = null
    private var inspectState = 0
    private var pauseTime: Long? = null
    private var pauseLocation: AMapLocation? = null

    fun getInspect(): InspectInfo? = inspect
    fun getInspectInfo(): InspectInfo? = inspect
    fun getInspectController(): InspectController = InspectController

    open fun getPageId(): String = ""
    open fun getInspectStatusRefresher(): InspectStatusRefresher? = null
    open fun onNetworkState(networkState: NetworkState) {}
    override fun onNetworkStateChanged(networkState: NetworkState) = onNetworkState(networkState)

    open fun observeViewModel() {}
    open fun onEmptyHook() {}
    open fun onInspectReady(inspect: InspectInfo) {}
    open fun onInspectStartRequest() {}
    open fun startInspectTask() {}
    open fun launchInspect() {}
    open fun onInspectSelected(inspect: InspectInfo) {}
    open fun onInspectFinished() {}

    override fun onPostInit() {
        super.onPostInit()
        observeViewModel()
        lifecycleScope.launch {
            awaitInspectStart()
            if (inspect != null) onInspectStartRequest() else onEmptyHook()
        }
    }

    /** Reads the patrol that the screen was opened for. */
    open suspend fun awaitInspectStart() {
        val id = intent.getStringExtra("localInspectId") ?: return
        inspect = withContext(Dispatchers.IO) { InspectDatabase.getInstance().inspectDao().find(id) }
        inspect?.let { onInspectReady(it) }
    }

    /** 0 running, 1 paused. */
    fun updateInspectState(state: Int) {
        inspectState = state
        if (state == 0) {
            pauseTime = null
            pauseLocation = null
        }
    }

    fun setPauseTime(mills: Long) {
        pauseTime = mills
    }

    fun savePauseLocation(location: AMapLocationWrapper?) {
        pauseLocation = location?.location
    }

    /**
     * Ends the patrol at the pause time (or now) and sends it to the server, which answers with
     * the patrol's token ([type]: which patrol, the screen's own); [temporary] puts it aside instead of ending it. The screen closes unless
     * [keepPage]; [message] is shown when done, and [silent] shows no loading dialog.
     */
    fun uploadInspect(
        type: UploadOrTemporaryType, message: String?, temporary: Boolean, keepPage: Boolean, silent: Boolean
    ) {
        val current = inspect ?: return
        val dao = InspectDatabase.getInstance().inspectDao()
        if (!silent) showLoadingDialog()
        lifecycleScope.launch {
            if (temporary) {
                withContext(Dispatchers.IO) { dao.markTemporary(current.inspectId) }
            } else {
                current.planDuration = pauseTime ?: AppSettings.currentTimeMillis()
                withContext(Dispatchers.IO) {
                    dao.insert(current)
                    // The track points that no 30-second tick has sent yet go with the end of the patrol.
                    InspectConfigProvider.uploadTrajectory(current.inspectId)
                }
                RetrofitExecutor.execute(callProvider = {
                    ServiceRegistry.get(InspectApi::class.java).uploadInspectInfo(
                        ServerConfig.baseUrl() + "/api/v1/river/inspect/info",
                        mapOf(
                            "inspectId" to current.inspectId, "startTime" to current.startTime,
                            "endTime" to current.planDuration, "relation" to current.relationJson,
                            "endLat" to pauseLocation?.latitude, "endLng" to pauseLocation?.longitude
                        )
                    )
                }) {
                    setOnSuccess { response ->
                        current.token = response.token
                        dao.insert(current)
                    }
                    setOnFailure { throwable, _, _ -> LogFacade.e("巡河上传失败：${throwable?.message}") }
                }
            }
            cancelLoadingDialog()
            message?.let { showToast(it) }
            onInspectFinished()
            if (!keepPage) finish()
        }
    }

    fun showTipsDialog(showText: String, title: String = "温馨提示") {
        showConfirmDialog(showText, title) {}
    }

    /** A message with one confirm button that runs [action]. */
    fun showConfirmDialog(message: String, title: String, action: () -> Unit) {
        val dialog = MessageDialog()
        dialog.setTitle(title).setMessage(message).setButtonTexts("确定")
        dialog.setButtonListeners({
            dialog.dismissAllowingStateLoss()
            action()
        })
        dialog.showDialog(supportFragmentManager)
    }

    /** Told when a report of the running patrol is completed (e.g. an issue handled by the reporter). */
    fun interface CompletionCallback {
        fun notifyCompleted()
    }

    companion object {
        @Volatile
        private var callback: CompletionCallback? = null

        /** The running patrol screen's callback, if one is set. */
        @JvmStatic
        fun currentCallback(): CompletionCallback? = callback

        @JvmStatic
        fun setCurrentCallback(completionCallback: CompletionCallback?) {
            callback = completionCallback
        }
    }
}
