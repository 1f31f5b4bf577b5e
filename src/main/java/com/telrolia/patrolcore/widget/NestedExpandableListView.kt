/*
 * Measures the list against a huge AT_MOST height so that all rows count toward its height.
 */
package com.telrolia.patrolcore.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * 嵌套在可滚动列表中的ExpandableListView：测量时展开全部高度，不再自己滚动
 */
class NestedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExpandableListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps the size in the low 30 bits, so MAX_VALUE shifted right by 2 is the
        // largest size that fits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
