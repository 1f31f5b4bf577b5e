package com.telrolia.patrolcore.data.wrapper

import com.amap.api.maps.model.LatLng

/**
 * @Description 专项巡查记录详情
 */
data class SpecialTemporaryInspectDetailWrapper(
    val trajectoryList: List<LatLng>,
    val inspectName: String,
    val inspectDate: String,
    val userName: String?,
    val issueCount: String?,
    val inspectDuration: String?,
    val inspectDistance: String?,
    val inspectStartTime: String?,
    val inspectEndTime: String?,
    val inspectTaskWrapperList: List<IssueReportFragmentAdapterDataWrapper>?
)
