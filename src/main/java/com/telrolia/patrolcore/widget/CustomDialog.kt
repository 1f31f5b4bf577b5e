/*
 * A centred confirmation dialog inflates custom_dialog_layout through view binding, sets it as the
 * content view, and sizes its window to 80 percent of PatrolCore.screenWidth. Callers use the
 * setters to change title, message, button texts and visibility, and to attach click handlers to
 * the two buttons.
 */
package com.telrolia.patrolcore.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.databinding.CustomDialogLayoutBinding

class CustomDialog(context: Context) :
    Dialog(context, R.style.CustomDialogStyle) {
    private var viewBinding: CustomDialogLayoutBinding

    init {
        viewBinding = CustomDialogLayoutBinding.bind(
            layoutInflater.inflate(
                R.layout.custom_dialog_layout,
                null,
                false
            )
        )
        setContentView(viewBinding.root)
        val attrs = window?.attributes
        // The width comes from PatrolCore.screenWidth rather than the dialog's own measurement;
        // for example 1080 gives 864.
        attrs?.width = (PatrolCore.screenWidth * 0.8).toInt()
        attrs?.gravity = Gravity.CENTER
        window?.attributes = attrs
    }

    /**
     * The centre divider is hidden together with the cancel button, so no stray separator remains
     * beside a lone confirm button.
     */
    fun setCancelBtnVisible(isCancelBtnVisible: Boolean) {
        if (isCancelBtnVisible) {
            viewBinding.cancelBtn.visibility = View.VISIBLE
            viewBinding.vCenterSplit.visibility = View.VISIBLE
        } else {
            viewBinding.cancelBtn.visibility = View.GONE
            viewBinding.vCenterSplit.visibility = View.GONE
        }

    }

    fun setTitleVisible(isTitleVisible: Boolean) {
        if (isTitleVisible) {
            viewBinding.root.findViewById<View>(R.id.tvTitle).visibility = View.VISIBLE
        } else {
            viewBinding.root.findViewById<View>(R.id.tvTitle).visibility = View.GONE
        }
    }

    fun setTitleText(text: String) {
        viewBinding.headText.text = text
    }

    fun setCancelText(text: String) {
        viewBinding.cancelBtn.text = text
    }

    fun setConfirmText(text: String) {
        viewBinding.confirmBtn.text = text
    }

    fun setMessage(msg: String) {
        viewBinding.infoText.text = msg
    }

    /**
     * Each call replaces the button's previous listener; the dialog does not dismiss itself here,
     * so the handler must do so if needed.
     */
    fun setOnConfirmClickListener(listener: (v: View) -> Unit) {
        viewBinding.confirmBtn.setOnClickListener { listener(it) }
    }

    fun setOnCancelClickListener(listener: (v: View) -> Unit) {
        viewBinding.cancelBtn.setOnClickListener { listener(it) }
    }
}
