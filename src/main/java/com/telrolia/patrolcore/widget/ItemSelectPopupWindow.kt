/*
 * Builds a PopupWindow from the item-select layout, sized to full width and 70% of the screen
 * height, and shows it at the bottom of the parent view's window. The window is built once in
 * init, so show can be called again on the same instance. No list data or listeners are attached
 * here.
 */
package com.telrolia.patrolcore.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.telrolia.patrolcore.R

class ItemSelectPopupWindow(
    private val parent: View
) {

    private lateinit var rootView: View
    private lateinit var itemSelectPopupWindow: PopupWindow

    init {
        initPopupWindow()
    }

    private fun initPopupWindow() {
        val inflater = LayoutInflater.from(parent.context.applicationContext)
        rootView =
            inflater.inflate(R.layout.popupwindow_item_select_root, null, false)
        val height = parent.context.applicationContext.resources.displayMetrics.heightPixels * 0.7
        itemSelectPopupWindow =
            PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
        itemSelectPopupWindow.run {
            setBackgroundDrawable(ColorDrawable(Color.GRAY))
            isOutsideTouchable = true
            isTouchable = true
            // Focusable lets the popup take keyboard input; with a background set and outside
            // touches allowed, a tap outside dismisses it.
            isFocusable = true
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        }
    }

    fun show() {
        itemSelectPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
