/*
 * Stores the maintenance flag under "recovery_active" in SpUtils. check fetches the server config
 * in a coroutine on the main scope and, when this version code is listed, sets the flag and opens
 * RecoveryModeActivity.
 */
package recovery

import android.content.Context
import android.content.Intent
import api.RecoveryApi
import app.common2.ApiConfig
import com.telrolia.module_crash.activity.RecoveryModeActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.SpUtils

/**
 * 维护模式状态：服务器维护配置列出本版本时进入维护页
 */
object RecoverySession {

    fun setActive(context: Context, active: Boolean) {
        SpUtils.put(context, "recovery_active", active)
    }

    fun clearState(context: Context) {
        SpUtils.remove(context, "recovery_active")
    }

    /**
     * Fetches the recovery config; when enableList holds this version code the maintenance page
     * opens. A failed fetch leaves the app as it is.
     */
    fun check(context: Context) {
        // The application context is used for the coroutine's work, so starting the activity from
        // it needs FLAG_ACTIVITY_NEW_TASK.
        val appContext = context.applicationContext
        MainScope().launch {
            // runCatching turns any exception from the fetch into null. The saved recovery URL is
            // used first, and ApiConfig.URL_RECOVERY when the saved one is empty.
            val config = runCatching {
                RecoveryApi.service().fetchConfig(VersionInfo.recoveryUrl(appContext).ifEmpty { ApiConfig.URL_RECOVERY })
            }.getOrNull() ?: return@launch
            // A null enableList makes the comparison false, so the app stays as it is.
            if (config.enableList?.contains(VersionInfo.versionCode(appContext)) == true) {
                setActive(appContext, true)
                appContext.startActivity(
                    Intent(appContext, RecoveryModeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
