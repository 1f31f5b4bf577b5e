/*
 * Shows whether a daily, weekly or monthly inspection target is met, using a
 * BralaBexUserInfoResponse. The data comes in through setUserInfo, which may be called before or
 * after the view exists. It is stored in userInfo, and the views are redrawn at once only if the
 * binding is ready. Otherwise refreshStatus in onCreateView draws it. Both buttons dismiss the
 * dialog, and onDismiss then runs the callback registered with setOnDismissListener.
 */
package inspect.bralabex.dialog

import base.BaseDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.databinding.BralabexDialogCompletionStatusBinding

class CompletionStatusDialog : BaseDialog() {

    /**
     * Runs after every dismissal that reaches onDismiss, not only after the button clicks.
     */
    private var dismissListener: (() -> Unit)? = null

    private lateinit var viewBinding: BralabexDialogCompletionStatusBinding
    private var userInfo: BralaBexUserInfoResponse? = null

    private fun setupClickListeners() {
        viewBinding.ivCloseDialog.setOnClickListener {
            onCloseClicked(it)
        }
        viewBinding.btnConfirm.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onCloseClicked(it: View?) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(it: View?) {
        dismissAllowingStateLoss()
    }

    private fun refreshStatus() {
        updateStatusViews()
    }

    fun updateStatusViews() {
        // Leaves the layout's default content untouched when no info has been set yet.
        val completionStatus = userInfo ?: return
        // Any inspectType other than "day", including null, takes this branch. Inside it, every
        // value except "week" gets the monthly label, so a null type shows the month text.
        if (completionStatus.inspectType != "day") {// 周，月
            viewBinding.ivSecondStatus.visibility = View.GONE
            viewBinding.tvSecondStatus.visibility = View.GONE
            if (completionStatus.inspectType == "week") {
                viewBinding.tvFirstStatus.text = buildString {
                    append(
                        "周有效巡河1次"
                    )
                }
            } else {
                viewBinding.tvFirstStatus.text = buildString {
                    append(
                        "月有效巡河1次"
                    )
                }
            }
            // A null endTime leaves the date empty after the prefix, and null counts show as 0.
            viewBinding.tvDetailInfo.text =
                "截止${completionStatus.endTime ?: ""}\n有效巡河${completionStatus.realNum ?: 0}次，无效巡河${completionStatus.invalidNum ?: 0}次"
            // A null finish flag counts as unfinished.
            if (completionStatus.finish == true) {
                viewBinding.ivFirstStatus.setImageResource(R.mipmap.ic_status_finished)
            } else {
                viewBinding.ivFirstStatus.setImageResource(R.mipmap.ic_status_unfinished)
            }
        } else {// 日
            // Shows the second row again, because an earlier weekly or monthly update may have
            // hidden it.
            viewBinding.ivSecondStatus.visibility = View.VISIBLE
            viewBinding.tvSecondStatus.visibility = View.VISIBLE
            viewBinding.tvFirstStatus.text = buildString {
                append(
                    "日有效巡河1次"
                )
            }
            // The daily count target is met once realNum reaches 1, and a null value counts as 0.
            if ((completionStatus.realNum ?: 0) > 0) {
                viewBinding.ivFirstStatus.setImageResource(R.mipmap.ic_status_finished)
            } else {
                viewBinding.ivFirstStatus.setImageResource(R.mipmap.ic_status_unfinished)
            }
            viewBinding.tvSecondStatus.text =
                buildString {
                    append(
                        "日有效巡河2小时\n("
                    )
                    // Falls back to a fixed window when the server gives no effTimeRange.
                    append(completionStatus.effTimeRange ?: "06:00-18:00")
                    append(')')
                }
            // Compares the hours against 2.0. For example, 1.5 shows unfinished, while 2.0 or
            // null-free 2.3 shows finished, and null is treated as 0.0.
            if ((completionStatus.effInspectTime ?: 0.0) >= 2.0) {
                viewBinding.ivSecondStatus.setImageResource(R.mipmap.ic_status_finished)
            } else {
                viewBinding.ivSecondStatus.setImageResource(R.mipmap.ic_status_unfinished)
            }
            viewBinding.tvDetailInfo.text =
                "有效巡河${completionStatus.realNum ?: 0}次，无效巡河${completionStatus.invalidNum}次\n累计有效巡河${completionStatus.effInspectTime ?: 0.0}小时"
        }

    }

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    fun setUserInfo(completionStatus: BralaBexUserInfoResponse) {
        userInfo = completionStatus
        // Accessing a lateinit binding before onCreateView would throw, so before then the value
        // is only stored.
        if (this::viewBinding.isInitialized) {
            updateStatusViews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout =
            inflater.inflate(
                R.layout.bralabex_dialog_completion_status,
                container,
                false
            )
        viewBinding = BralabexDialogCompletionStatusBinding.bind(layout)
        // Draws any info that setUserInfo stored before the view existed.
        refreshStatus()
        setupClickListeners()
        return viewBinding.root
    }


}
