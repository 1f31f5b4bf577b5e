package com.telrolia.inspect_for_bralabex.bean

import entity.IssueReport
import com.amap.api.maps.model.LatLng

/**
 * 龙文专用巡检详情页封装类, 针对页面上的各个区域封装不同的参数
 */
data class BralaBexTemporaryInspectDetailWrapper(
    val riverName: String,
    val inspectDate: String,
    val userName: String,
    val duration: String,
    val distance: String,
    val reportCount: String,
    val startTime: String,
    val endTime: String,
    val validState: Boolean,
    val trajectoryList: MutableList<LatLng>,
    val issueShowWrapperList: MutableList<BralaBexTemporaryIssueDetailBean>,
    val snapshotRecordList: List<IssueReport>
)
