/*
 * One shared instance; with decor fitting turned off, the window's views are laid out behind the
 * system bars and receive the insets themselves.
 */
package statusbar

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * 通话界面的状态栏：内容铺到状态栏下面
 */
class StatusBarHelper private constructor() {
    fun layoutUnderStatusBar(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    companion object {
        @JvmStatic
        val instance = StatusBarHelper()
    }
}
