/*
 * Helpers for edge-to-edge windows and for closing the soft keyboard.
 */
package com.telrolia.patrolcore.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 系统栏与输入法工具
 */
object SystemTool {

    /**
     * 设置导航栏和状态栏透明，内容绘制到系统栏下方
     * @param lightStatusBar 状态栏图标是否用深色
     * @param lightNavigationBar 导航栏图标是否用深色
     */
    fun setNavAndBarTranslate(activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        val window = activity.window
        // With this off, content is laid out behind the status and navigation bars, so each screen
        // must apply the insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // True gives dark icons, for light content behind the bar.
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideInputMethod(view: View) {
        // The safe cast gives null if the service is missing or of another type, and the hide is
        // then skipped.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
