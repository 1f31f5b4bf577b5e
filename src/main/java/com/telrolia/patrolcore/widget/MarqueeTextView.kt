/*
 * Always reports itself as focused, so marquee scrolling, if configured, keeps running without the
 * view holding real focus.
 */
package com.telrolia.patrolcore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    override fun isFocused(): Boolean {
        return true
    }
}
