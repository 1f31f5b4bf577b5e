/*
 * Shows a maintenance screen that fetches a remote recovery config on every resume and on each
 * check-update tap, then checks whether the current app version code is listed as under
 * maintenance. If it is, the config decides whether an update dialog appears and whether the
 * logout button is visible. It can also trigger a one-time log upload for listed accounts and an
 * automatic logout. A manual logout tears down app-level state, logs out and restarts the app
 * after three seconds.
 */
package com.telrolia.module_crash.activity

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common2.ApiConfig
import app.common2.AppContext
import com.telrolia.module_crash.backend.RecoveryConfigBean
import com.telrolia.module_crash.databinding.ActivityRecoveryModeBinding
import util.SpUtils
import environment.AppEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recovery.DelayedRestarter
import recovery.LogUploader
import recovery.RecoverySession
import recovery.SessionCleaner
import update.UpdateDialog
import recovery.VersionInfo
import api.RecoveryApi
import sdk.LibraryInit

/**
 * 维护模式activity
 */
class RecoveryModeActivity : AppCompatActivity() {
    private lateinit var viewBinding: ActivityRecoveryModeBinding

    /**
     * Holds the latest fetched config. It is null when the fetch failed, and refreshRecoveryState
     * treats that as not in maintenance.
     */
    private var recoveryConfig: RecoveryConfigBean? = null
    /**
     * Readable from outside but set only here. The dismiss listener clears it, so showUpdateDialog
     * builds a new dialog next time.
     */
    var updateDialog: UpdateDialog? = null
        private set
    /**
     * Reset only in onCreate, so the automatic upload fires at most once per activity instance
     * even though the refresh runs on every onResume.
     */
    private var autoUploadTriggered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.BLACK
        super.onCreate(savedInstanceState)
        viewBinding = ActivityRecoveryModeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initView()
        initData()
        initListener()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // The version name replaces the layout text only when it is non-null and non-empty.
        VersionInfo.versionName(applicationContext)?.let { versionName ->
            if (versionName.isNotEmpty()) {
                viewBinding.tvVersion.text = versionName
            }
        }
        viewBinding.tvVersionName.text = VersionInfo.versionCode(applicationContext).toString()
    }

    private fun initData() {
        autoUploadTriggered = false
    }

    private fun initListener() {
        viewBinding.btnLogout.setOnClickListener {
            // 退出登录，3秒后重启
            (this.applicationContext as? Application)?.let {
                // Runs only when the application context is an Application; otherwise the tap does
                // nothing.
                LibraryInit.release(it)
                AppContext.init(it)
                AppEnvironment.reset(it)
                RecoverySession.setActive(it, false)
                VersionInfo.clearCache(it)
                SessionCleaner.clear(it)
                RecoverySession.clearState(it)
                AppContext.getAccountProvider().logout()
                Toast.makeText(it, "3秒后退出登录并重启！", Toast.LENGTH_SHORT).show()
                // The delay runs in lifecycleScope, so if the activity is destroyed within the
                // 3000 ms the coroutine is cancelled and no restart happens.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(3000)
                    DelayedRestarter.restart(it)
                }
            }
        }

        viewBinding.btnCheckUpdate.setOnClickListener {
            // 重新检测维护状态
            refreshRecoveryState()
        }

        viewBinding.btnUploadLogger.setOnClickListener {
            uploadLogs(applicationContext)
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-fetching here means the state is checked again whenever the screen comes back to the
        // foreground.
        refreshRecoveryState()
    }

    private fun refreshRecoveryState() {
        lifecycleScope.launch {
            // Any exception from the URL lookup, service creation or fetch becomes a null config,
            // which leads to the not-in-maintenance branch.
            val config = runCatching {
                // An empty stored URL falls back to ApiConfig.URL_RECOVERY.
                val recoveryUrl = VersionInfo.recoveryUrl(applicationContext).ifEmpty { ApiConfig.URL_RECOVERY }
                val recoveryService = RecoveryApi.service()
                recoveryService.fetchConfig(recoveryUrl)
            }.getOrNull()
            recoveryConfig = config
            val currentAppVersionCode = VersionInfo.versionCode(applicationContext)
            // For example, version code 120 with enableList [118, 120] gives true; a null config
            // or a null list gives false.
            val inRecovery = recoveryConfig?.enableList?.any { currentAppVersionCode == it }
                ?: false
            if (inRecovery) {
                val latestVersionCode = VersionInfo.versionCode(applicationContext)
                val updateVersionCode = recoveryConfig?.updateVersionCode ?: 0L
                // For example, installed 120 and updateVersionCode 125 offer the update when
                // updateUrl is non-empty. A missing updateVersionCode becomes 0, so no dialog
                // appears.
                if (latestVersionCode < updateVersionCode) {
                    val updateUrl = recoveryConfig?.updateUrl
                    if (!updateUrl.isNullOrEmpty()) {
                        val version = recoveryConfig?.updateVersion.orEmpty()
                        showUpdateDialog(version, recoveryConfig!!.updateUrl!!)
                    } else {
                        Toast.makeText(applicationContext, "维护暂未结束，请耐心等候！", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(applicationContext, "维护暂未结束，请耐心等候！", Toast.LENGTH_SHORT).show()
                }
                // 退出登录按钮
                recoveryConfig?.showLogout?.let { showLogout ->
                    if (showLogout) {
                        viewBinding.btnLogout.visibility = View.VISIBLE
                    } else {
                        viewBinding.btnLogout.visibility = View.GONE
                    }
                }
                // 自动上传日志
                if (!autoUploadTriggered) {
                    val account = SpUtils.get(applicationContext, "login_user", "")
                        .toString()
                    val loginPhone = AppContext.decodeId(account)
                    if (loginPhone.isNotEmpty() && recoveryConfig?.autoUploadLoggerList?.contains(loginPhone) == true) {
                        // The flag is set before uploading so later resumes do not trigger it
                        // again. The stored login_user value is decoded and must appear in
                        // autoUploadLoggerList.
                        autoUploadTriggered = true
                        uploadLogs(applicationContext)
                    }
                }
                // 自动退出登录
                if (recoveryConfig?.autoLogout == true) {
                    Log.d("RecoveryModeActivity", "自动退出登录")
                    // Unlike the logout button, this path does not clear the recovery session or
                    // restart the app.
                    LibraryInit.release(application)
                    AppContext.init(applicationContext as? Application)
                    AppContext.getAccountProvider().logout()
                }
            } else {
                // Outside maintenance, any update dialog still showing is dismissed.
                updateDialog?.takeIf { it.isShowing() }?.dismissAllowingStateLoss()
                Toast.makeText(applicationContext, "维护暂未结束，请耐心等候！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showUpdateDialog(version: String, downloadUrl: String) {
        // Returning early keeps repeated refreshes from stacking several dialogs.
        if (updateDialog?.isShowing() == true) {
            return
        }
        updateDialog?.dismissAllowingStateLoss()
        updateDialog = UpdateDialog().apply {
            setContent("维护结束，请更新app！")
            isCancelable = true
            setVersion(version)
            setUrl(downloadUrl)
            setOnDismissListener {
                updateDialog = null
            }
        }
        updateDialog!!.show(supportFragmentManager)
    }

    private fun uploadLogs(context: Context) {
        // Taps or automatic triggers while an upload is running are dropped, and the result is
        // only logged.
        if (LogUploader.isBusy()) {
            return
        }
        LogUploader.upload(context, object : LogUploader.Callback {
            override fun onResult(success: Boolean) {
                Log.d("RecoveryModeActivity", "日志上报结果:$success")
            }
        })
    }


    companion object {

    }
}
