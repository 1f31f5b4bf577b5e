/*
 * Shows the details of one stored special inspection record: drawn trajectory, summary fields, a
 * task list, and a map marker for each task that has coordinates. The presenter returned by
 * setPresenter delivers its data through getSpecialTemporaryInspectDataSuccess. That method fills
 * the inherited views, then builds the list and the markers only when there are tasks. Tapping a
 * task opens SpecialIssueActivity in watch mode with the task's bound issue. The map, text views
 * and view binding are inherited from TemporaryDetailActivity.
 */
package com.telrolia.patrolcore.temporary.view.activity

import android.graphics.BitmapFactory
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.PatrolCoreResources
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.data.wrapper.SpecialTemporaryInspectDetailWrapper
import com.telrolia.patrolcore.extension.launchActivity
import com.telrolia.patrolcore.issue.adapter.IssueRecordFragmentAdapter
import com.telrolia.patrolcore.issue.view.activity.SpecialIssueActivity
import com.telrolia.patrolcore.temporary.contract.SpecialTemporaryDetailContract
import com.telrolia.patrolcore.temporary.presenter.SpecialTemporaryDetailPresenter
import com.telrolia.patrolcore.temporary.presenter.TemporaryDetailPresenter

import logger.LogFacade

/**
 * 专项巡查项的暂存item详情：
 * 1. 不展示子项的tabLayout.
 * 2. 在map上展示子项的位置，按有无绑定issue改变marker的图标。
 */
class SpecialInspectTemporaryDetailActivity :
    TemporaryDetailActivity(),
    SpecialTemporaryDetailContract.ISpecialTemporaryDetailView,
    IssueRecordFragmentAdapter.IssueRecordItemClickListener {

    /**
     * Stays null until a non-empty task list arrives. A new adapter replaces it on each successful
     * load.
     */
    var specialTemporaryTaskAdapter: IssueRecordFragmentAdapter? = null

    /**
     * 暂存记录的task item click,
     */
    override fun onIssueRecordItemClick(
        position: Int,
        issueReportItemData: IssueReportFragmentAdapterDataWrapper
    ) {
        // 确定当前是否有绑定的事件
        val issue = issueReportItemData.bindIssue
        // The issue's relationData JSON is parsed with Gson into an IssueRelationDataWrapper
        // before it goes into the bundle. "issueForWatch" set to true tells the issue screen that
        // the issue is only being viewed.
        launchActivity(
            SpecialIssueActivity::class.java,
            bundleOf(
                "type" to "hzy",
                "relation" to PatrolCore.GSONInstance.fromJson(
                    issue.relationData,
                    IssueRelationDataWrapper::class.java
                ),
                "currentInspect" to currentInspect,
                "bindIssue" to issue,
                "issueForWatch" to true // 为查看issue做标记
            )
        )
        // Logs after the launch request, so the message records the issue that was passed on.
        LogFacade.debugFormat("暂存记录查看问题详情，当前项是否有绑定issue:$issue")
    }

    /**
     * 将问题的位置标记在map上
     */
    private fun drawIssueMarker(inspectTaskWrapperList: List<IssueReportFragmentAdapterDataWrapper>) {
        // Tasks missing either lttd or lgtd are skipped silently, so the number of markers can be
        // smaller than the number of tasks.
        inspectTaskWrapperList.forEach { item ->
            item.lttd?.let { lat ->
                item.lgtd?.let { lgt ->
                    val latLng = LatLng(lat.toDouble(), lgt.toDouble())
                    // The marker uses the normal icon when the task has no bound issue and the
                    // abnormal icon otherwise. Anchor (0.5, 0.5) centres the bitmap on the
                    // coordinate instead of pinning its bottom edge.
                    val addMarker = aMap?.addMarker(
                        MarkerOptions().position(latLng).icon(
                            // 根据有无绑定问题选择marker图标。
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    resources,
                                    if (item.bindIssue == null)
                                        PatrolCoreResources.mipmap.issue_marker_normal
                                    else
                                        PatrolCoreResources.mipmap.issue_marker_abnormal
                                )
                            )
                        ).anchor(0.5F, 0.5F)
                    )
                    // Stores the task on the marker so it can be read back from the marker object
                    // later.
                    addMarker?.let {
                        it.`object` = item
                    }
                    // Markers are display-only. Tapping one triggers nothing; navigation happens
                    // only through the list.
                    addMarker?.isClickable = false
                }
            }
        }
    }

    /**
     * The trajectory is drawn before the task branch, so it appears even when there are no tasks.
     */
    override fun getSpecialTemporaryInspectDataSuccess(specialTemporaryInspectDetailWrapper: SpecialTemporaryInspectDetailWrapper) {
        // 绘制轨迹线
        drawTrajectory(specialTemporaryInspectDetailWrapper.trajectoryList)

        // inspect data
        inspectName?.text = specialTemporaryInspectDetailWrapper.inspectName
        inspectTime?.text = specialTemporaryInspectDetailWrapper.inspectDate
        inspectUserName?.text = specialTemporaryInspectDetailWrapper.userName
        inspectDuration?.text = specialTemporaryInspectDetailWrapper.inspectDuration
        inspectDistance?.text = specialTemporaryInspectDetailWrapper.inspectDistance
        inspectIssueCount?.text = specialTemporaryInspectDetailWrapper.issueCount
        inspectStartTime?.text = specialTemporaryInspectDetailWrapper.inspectStartTime
        inspectEndTime?.text = specialTemporaryInspectDetailWrapper.inspectEndTime

        // task data
        if (specialTemporaryInspectDetailWrapper.inspectTaskWrapperList.isNullOrEmpty()) {
            // For a null or empty task list, the placeholder image replaces the list and no
            // markers are drawn.
            inspectRecyclerView?.visibility = View.GONE
            noTaskImageView?.visibility = View.VISIBLE
        } else {
            // Passes this activity as the click listener, which routes item taps to
            // onIssueRecordItemClick.
            specialTemporaryTaskAdapter =
                IssueRecordFragmentAdapter(
                    specialTemporaryInspectDetailWrapper.inspectTaskWrapperList,
                    this
                )

            inspectRecyclerView?.visibility = View.VISIBLE
            noTaskImageView?.visibility = View.GONE
            // The sub-project tab layout is hidden only in this branch. In the empty branch its
            // visibility is left as the layout sets it.
            viewBinding.tlSubProject?.visibility = View.GONE
            inspectRecyclerView?.layoutManager = LinearLayoutManager(this)
            inspectRecyclerView?.adapter = specialTemporaryTaskAdapter

            // inspect task数据获取成功，绘制其数据的位置至map上，同时绘制对应的标识工作事件的marker。
            drawIssueMarker(specialTemporaryInspectDetailWrapper.inspectTaskWrapperList)
        }
    }

    /**
     * Supplies the special-inspection presenter, which calls back
     * getSpecialTemporaryInspectDataSuccess.
     */
    override fun setPresenter(): TemporaryDetailPresenter {
        return SpecialTemporaryDetailPresenter(this)
    }
}
