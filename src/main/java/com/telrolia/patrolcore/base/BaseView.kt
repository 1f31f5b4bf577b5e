/*
 * UI contract that bounds BasePresenter's view type: show and cancel a loading indicator, tip
 * dialogs with an optional callback, and alerts with one confirm handler or with separate confirm
 * and cancel handlers.
 */
package com.telrolia.patrolcore.base

import android.view.View

interface BaseView {

    /**
     * 显示加载框
     */
    fun showLoadingDialog()

    /**
     * 取消加载框
     */
    fun cancelLoadingDialog()

    /**
     * 显示提示框
     */
    fun showTipsDialog(message: String)

    /**
     * 显示提示框
     */
    fun showTipsDialog(
        message: String,
        action: () -> Unit
    )

    /**
     * 显示警示框,带确认按钮
     */
    fun showAlertDialog(
        message: String?,
        block: (View) -> Unit
    )

    /**
     * 显示双作按钮的警示框
     */
    fun showAlertDialog(
        message: String?,
        confirmBlock: (View) -> Unit,
        cancelBlock: (View) -> Unit
    )
}
