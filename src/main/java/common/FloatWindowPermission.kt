/*
 * Answers whether the app may draw over other apps, using the system overlay check.
 */
package common

import android.content.Context
import android.provider.Settings

/**
 * 悬浮窗权限（视频通话的来电界面需要）
 */
object FloatWindowPermission {

    fun hasPermission(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }
}
