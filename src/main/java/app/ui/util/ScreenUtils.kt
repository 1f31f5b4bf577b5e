/*
 * Gives access to the application's display metrics, cached lazily on first use. It also offers
 * helpers to hide the soft keyboard and to lay an activity out under transparent system bars.
 * screenWidth, screenHeight, density and scaledDensity are each read only once, so later changes
 * such as rotation do not update them.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common2.AppContext

object ScreenUtils {

    /**
     * 获取屏幕信息
     */
    val displayMetrics: DisplayMetrics by lazy {
        AppContext.getApplication().resources.displayMetrics
    }

    /** 宽度 */
    val screenWidth: Int by lazy { displayMetrics.widthPixels }

    /** 高度 */
    val screenHeight: Int by lazy { displayMetrics.heightPixels }

    /** 屏幕密度 */
    val density: Float by lazy { displayMetrics.density }

    /** scaledDensity */
    val scaledDensity: Float by lazy { displayMetrics.scaledDensity }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(context: Context, targetView: View) {
        val inputMethodManager =
            context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // hideSoftInputFromWindow needs targetView's window token, so the view must be attached to
        // a window for this to have any effect.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(targetView.windowToken, 0)
        }
    }

    /**
     * 设置状态栏的外观
     *
     * @param darkBarText 是否使用深色状态栏文字
     * @param translateNav 是否设置导航栏为透明
     */
    fun setStatusBarAppearance(
        activity: Activity,
        darkBarText: Boolean,
        translateNav: Boolean,
    ) {
        val sdk = Build.VERSION.SDK_INT
        val rootView = activity.window.decorView
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). On older devices, a request
        // for dark text falls back to the light-text flag set. Both branches let content draw
        // behind the status and navigation bars.
        rootView.systemUiVisibility = if (darkBarText && sdk >= Build.VERSION_CODES.M) {
            // dark
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            // light
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
        // The navigation bar is made transparent only when translateNav is true; otherwise its
        // colour is left as it was. The status bar is always set transparent below.
        if (translateNav) {
            activity.window.navigationBarColor = Color.TRANSPARENT
        }
        activity.window.statusBarColor = Color.TRANSPARENT
    }

}
