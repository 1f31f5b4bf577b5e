package util

import android.content.res.Resources

/** Screen density conversions. */
object DensityUtil {
    fun dp2px(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Float = dp2px(dp)

    /** dp in whole pixels for the given context's screen, rounded. */
    @JvmStatic
    fun dp2px(context: android.content.Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
