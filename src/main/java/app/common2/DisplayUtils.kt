/*
 * Puts a window into sticky full-screen immersive mode with its layout extended into the display
 * cutout. It also reports the top cutout's bounds through a lazily fetched WindowManager.
 */
package app.common2

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object DisplayUtils {

    /**
     * Lazy, so the system service is looked up on first use rather than at object init. It yields
     * null if the cast fails.
     */
    private val windowManagerLazy = lazy {
        AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    val windowManager by windowManagerLazy

    fun setImmersive(activity: Activity) {
        setImmersiveWindow(activity.window)
    }

    fun setImmersiveWindow(window: Window) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        val attributes = window.attributes

        // The cutout mode is set only from API 28, where the attribute exists. Older versions keep
        // their current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            attributes.layoutInDisplayCutoutMode = 3
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = 1
        }

        // Assigning the attributes back is what makes the window apply the changed cutout mode.
        window.attributes = attributes
    }

    // 刘海屏
    fun getCutoutRect(): Rect {
        // Returns an empty Rect below API 29, when there is no WindowManager, or when the display
        // has no cutout.
        val rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            windowManager?.defaultDisplay?.cutout?.boundingRectTop
        } else null
        return rect ?: Rect()
    }

}
