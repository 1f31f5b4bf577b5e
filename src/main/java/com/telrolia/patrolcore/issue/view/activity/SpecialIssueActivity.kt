/*
 * Builds the bottom action bar of an issue screen that extends IssueActivity, pairing a fixed
 * submit button with either a detail button or a delete button. initData reads the detail link and
 * the delete flag from the launching intent before handing over to the parent. initBottomBtn
 * branches on that flag, so both values must be read before the bar is built for the right button
 * to appear. The detail button routes to a web page, while the delete button, after confirmation,
 * removes the issue and its attachments from the local database and closes the screen.
 */
package com.telrolia.patrolcore.issue.view.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.didi.drouter.api.DRouter
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.IssueBottomBtnActionWrapper
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.widget.view.AlphaButton
import kotlinx.coroutines.launch
import logger.LogFacade

class SpecialIssueActivity : IssueActivity() {

    /**
     * Only one of deleteBtn and detailBtn is assigned, chosen by showDelete, so reading the other
     * lateinit field throws.
     */
    lateinit var deleteBtn: View
    lateinit var detailBtn: View
    /**
     * Null when the intent has no extras and empty when the extras lack the key; the click handler
     * treats both as having no detail.
     */
    var detailUrl: String? = null
    /**
     * Defaults to false, so a screen opened without the flag shows the detail button.
     */
    var showDelete = false

    override fun initBottomBtn() {

        // 底部按钮添加
        val ll_submit_root = LayoutInflater.from(this)
            .inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout
        val btnFlowAction = ll_submit_root.findViewById<AlphaButton>(R.id.btnFlowAction)
        btnFlowAction.setBackgroundResource(R.drawable.issue_bottom_btn_confirm_background)
        btnFlowAction.text = "上报"
        // Each button root carries an IssueBottomBtnActionWrapper tag holding an action kind and a
        // label.
        ll_submit_root.tag = IssueBottomBtnActionWrapper("command", "确定")
        btnFlowAction.setOnClickListener {
            LogFacade.debugFormat("确认按钮点击事件:${preFillData?.id}")
            // The upload is handed to clickSupport with the current uploadMode.
            clickSupport.dealUpload(uploadMode, "上传地址")
        }
        // Each button is added with weight 1.0, so the submit button and the second button share
        // the bar's space equally.
        viewBinding.llBtnRoot.addView(
            ll_submit_root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
            )
        )

        //读取详情链接按钮初始化
        if (!showDelete) {
            detailBtn = LayoutInflater.from(this)
                .inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout
            val btnDetail = detailBtn.findViewById<AlphaButton>(R.id.btnFlowAction)
            btnDetail.setBackgroundResource(R.drawable.issue_bottom_btn_cancel_background)
            btnDetail.text = "详情"
            btnDetail.setTextColor(
                ContextCompat.getColor(PatrolCore.application, com.telrolia.ecloudbase.R.color.btn_cancel_text)
            )
            detailBtn.tag = IssueBottomBtnActionWrapper("command", "详情")
            btnDetail.setOnClickListener {
                LogFacade.debugFormat("详情按钮点击事件")
                // TextUtils.isEmpty covers both null and "", so either value shows a toast instead
                // of opening the web route.
                if (!TextUtils.isEmpty(detailUrl)) {
                    DRouter.build("/base/web").putExtras(bundleOf("url" to detailUrl)).start()
                } else {
                    Toast.makeText(this,"暂无详情信息!",Toast.LENGTH_SHORT).show()
                }
            }
            viewBinding.llBtnRoot.addView(
                detailBtn,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
            )
        } else {    //问题删除按钮
            deleteBtn = LayoutInflater.from(this)
                .inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout
            val btnDelete = deleteBtn.findViewById<AlphaButton>(R.id.btnFlowAction)
            btnDelete.setBackgroundResource(R.drawable.issue_bottom_btn_delete_background)
            btnDelete.text = "删除"
            btnDelete.setTextColor(Color.WHITE)
            deleteBtn.tag = IssueBottomBtnActionWrapper("command", "删除")
            btnDelete.setOnClickListener {
                LogFacade.debugFormat("删除按钮点击事件")
                // The delete runs only inside the confirmation callback, and only when an issue is
                // bound.
                showAlertDialog("确定删除记录？"){
                    if (bindIssue == null){
                        Toast.makeText(this,"删除失败！",Toast.LENGTH_SHORT).show()
                    }else{
                        // The local copy holds the issue that the coroutine below deletes.
                        val deleteIssue = bindIssue
                        if (deleteIssue != null){
                            showLoadingDialog()
                            // Attachments linked by the issue's id are deleted before the issue
                            // itself, and the dialog is dismissed and the screen finished only
                            // after both deletes return.
                            launch {
                                DataBaseUtil.attachmentRepository.deleteAttachmentByRelateId(deleteIssue.id)
                                DataBaseUtil.issueRepository.deleteIssue(deleteIssue)
                                cancelLoadingDialog()
                                finish()
                            }
                        }
                    }
                }

            }
            viewBinding.llBtnRoot.addView(
                deleteBtn,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
            )
        }

    }

    override fun initData() {
        // The default "" applies only when extras exist but lack the key; with no extras at all
        // the result is null.
        detailUrl = intent?.extras?.getString("issuePointDetailUrl", "")
        // The elvis fallback keeps showDelete false when the intent carries no extras.
        showDelete = intent?.extras?.getBoolean("issueShowDelete", false) ?: false
        // Both fields are set before super.initData runs.
        super.initData()
    }

}
