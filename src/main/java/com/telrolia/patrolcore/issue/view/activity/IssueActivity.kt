/*
 * Screen for reporting a new issue or editing an existing one, with a cancel and a confirm button
 * added to the bottom bar. The confirm button goes through clickSupport, which is created in
 * setClickSupport, so that must run before the user can press it. saveIssue collects the current
 * inspection id, the pre-filled data, the cached location and media views and issueTime, then
 * hands them to IssuePresenter. updateIssue does the same for bindIssue. The success callbacks
 * send the issue back to the caller, while the failure callbacks only show a toast and close the
 * screen.
 */
package com.telrolia.patrolcore.issue.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.base.BaseTangramActivity
import com.telrolia.patrolcore.data.wrapper.IssueBottomBtnActionWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.issue.contract.IssueContract
import com.telrolia.patrolcore.issue.model.IssueClickSupport
import com.telrolia.patrolcore.issue.presenter.IssuePresenter
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.util.TimeUtils
import com.telrolia.patrolcore.widget.tangram.TangramMediaView
import com.telrolia.widget.view.AlphaButton
import com.tmall.wireless.tangram.support.SimpleClickSupport
import kotlinx.coroutines.launch
import logger.LogFacade
import androidx.core.content.ContextCompat

/**
 * 上报问题
 */
open class IssueActivity : BaseTangramActivity<IssuePresenter>(), IssueContract.IIssueView {

    /**
     * 问题时间 只记一个 都用这个
     */
    var issueTime: Long = TimeUtils.getNowTimeMillis();
    /**
     * Only assigned in setClickSupport, so tapping confirm before that has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickSupport: IssueClickSupport

    /**
     * Puts the issue under the "resultIssue" key and marks the result RESULT_OK. It finishes only
     * after setResult, so the caller is sure to receive the issue.
     */
    private fun setBackResult(issue: Issue) {
        val intent = Intent().apply {
            this.putExtra("resultIssue", issue)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setClickSupport(): SimpleClickSupport {
        clickSupport = IssueClickSupport(this, presenter)
        return clickSupport
    }

    /**
     * WRITE_EXTERNAL_STORAGE is requested only below Android 10 (API 29), so on newer devices the
     * list is empty.
     */
    override fun getRequestPermissionList(): MutableList<String> {
        val list = mutableListOf<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        return list
    }

    override fun setPresenter(): IssuePresenter {
        return IssuePresenter(this)
    }

    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {
    }

    /**
     * 初始化底部按钮栏：取消与确定两个按钮
     */
    override fun initBottomBtn() {

        //取消
        (LayoutInflater.from(this)
            .inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout).apply {
                this.findViewById<AlphaButton>(R.id.btnFlowAction).apply {
                    this.setBackgroundResource(R.drawable.issue_bottom_btn_cancel_background)
                    this.text = "取消"
                    this.setTextColor(ContextCompat.getColor(PatrolCore.application, com.telrolia.ecloudbase.R.color.k))
                    this.setOnClickListener {
                        LogFacade.debugFormat("取消按钮点击事件")
                        // Cancel sets no result here, so the caller gets whatever the back path
                        // produces (RESULT_CANCELED unless something else sets one).
                        this@IssueActivity.onBackPressed()
                    }
                }
                tag = IssueBottomBtnActionWrapper("command", "取消")
            }.apply {
                //布局参数
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Both buttons get weight 1, so they split the spare space of llBtnRoot
                    // evenly.
                    weight = 1f
                }
                // Added before the confirm button, so cancel comes first in llBtnRoot.
                viewBinding.llBtnRoot.addView(this, layoutParams)
            }


        //确认上报
        (LayoutInflater.from(this)
            .inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout).apply {
                this.findViewById<AlphaButton>(R.id.btnFlowAction).apply {
                    this.setBackgroundResource(R.drawable.issue_bottom_btn_confirm_background)
                    this.text = "确定"
                    this.setOnClickListener {
                        LogFacade.debugFormat("确认按钮点击事件")
                        // Upload is delegated to clickSupport with the inherited uploadMode.
                        clickSupport.dealUpload(uploadMode, "上传地址")
                    }
                }
                tag = IssueBottomBtnActionWrapper("command", "确定")
            }.apply {
                //布局参数
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
                viewBinding.llBtnRoot.addView(this, layoutParams)
            }
    }

    /**
     * 保存问题
     */
    override fun saveIssue() {
        LogFacade.debugFormat("保存新问题")
        // Any early return inside this coroutine ends it silently: no presenter call, no toast,
        // and the activity stays open.
        launch {
            //核实巡检
            val inspectId = currentInspect?.id ?: return@launch
            val wrapper = preFillData ?: return@launch
            //位置信息
            val location =
                TangramViewCache.locationView?.view?.getClickData()?.data as AMapLocation?
            //模型信息   关联问题
            val issueRelation = relationData
            //媒体信息数据
            val listData =
                (TangramViewCache.mediaView?.view as TangramMediaView?)?.getClickData()?.data as List<TangramMediaDataWrapper>? ?: emptyList()
            // The location is null when no location view is cached, and the media list falls back
            // to empty. issueTime is the timestamp captured when the activity was created, so it
            // is the same on every save attempt.
            presenter.saveIssue(
                inspectId,
                location,
                issueTime,
                issueRelation,
                1,
                listData,
                wrapper
            )
        }
    }

    /**
     * 保存问题失败
     */
    override fun saveIssueFailed() {
        // Finishes without setResult, so the caller sees RESULT_CANCELED and no issue.
        Toast.makeText(this, "问题上报失败！", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 保存问题成功
     */
    override fun saveIssueSuccess(issue: Issue) {
        Toast.makeText(this, "问题上报成功!", Toast.LENGTH_SHORT).show()
        setBackResult(issue)
    }

    /**
     * 更新问题
     */
    override fun updateIssue() {
        LogFacade.debugFormat("更新问题")
        // Runs only when bindIssue is non-null. Inside this block, this@apply is that issue.
        bindIssue?.apply {
            launch {
                val wrapper = preFillData ?: return@launch
                //媒体信息数据
                val listData =
                    (TangramViewCache.mediaView?.view as TangramMediaView?)?.getClickData()?.data as List<TangramMediaDataWrapper>? ?: getMediaList(this@apply)
                // Unlike saveIssue, the media list falls back to the issue's own media
                // (getMediaList) when no media view is cached, so existing attachments are kept.
                presenter.updateIssue(
                    this@apply,
                    listData,
                    wrapper
                )
            }
        }
    }

    /**
     * 问题更新失败
     */
    override fun updateIssueFailed() {
        // Finishes without a result, so the caller gets RESULT_CANCELED.
        Toast.makeText(this, "问题更新失败！", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 问题更新成功
     */
    override fun updateIssueSuccess(issue: Issue) {
        Toast.makeText(this, "问题更新成功！", Toast.LENGTH_SHORT).show()
        // Returns the updated issue to the caller through setBackResult.
        setBackResult(issue)
    }
}
