/*
 * Shows a non-cancelable permission-rationale dialog with a caller-supplied title and message,
 * four fifths of the screen wide. It hands ClockInPointLoader the permission list and its go and
 * cancel buttons through the overridden getters. showPermissionDialog and cancelPermissionDialog
 * check isShowing before cancelling.
 */
package com.telrolia.patrolcore.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.databinding.DialogRationalViewBinding
import permission.ClockInPointLoader

/**
 * 类描述：权限申请对话框
 */
class PermissionDialog(
    context: Context,
    titleText: String?,
    message: String?,
    val permissionList: List<String>,
) : ClockInPointLoader(context, R.style.PermissionDialog) {

    private var viewBinding: DialogRationalViewBinding

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_rational_view, null, false)
        viewBinding = DialogRationalViewBinding.bind(view)
        viewBinding.tvPermissionReason.text = message
        viewBinding.tvPermissionTitle.text = titleText
        val width = context.resources.displayMetrics.widthPixels.toFloat()
        // The width is four fifths of the screen width; for example, 1080 px gives 864. The height
        // wraps the content.
        setContentView(view, ViewGroup.LayoutParams((width * 4 / 5).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun cancelPermissionDialog() {
        if (isShowing) {
            cancel()
        }
    }

    /**
     * A dialog that is already showing is cancelled and shown again, so repeated calls redisplay
     * it rather than being skipped.
     */
    fun showPermissionDialog() {
        if (isShowing) {
            cancel()
        }
        show()
    }

    override fun getNegativeButton(): View? {
        return viewBinding.btnPermissionCancel
    }

    override fun getPermissionsToRequest(): List<String> {
        return permissionList
    }

    override fun getPositiveButton(): View {
        return viewBinding.btnPermissionGo
    }
}
