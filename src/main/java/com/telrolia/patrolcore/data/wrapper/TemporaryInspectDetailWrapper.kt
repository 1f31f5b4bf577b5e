package com.telrolia.patrolcore.data.wrapper

import com.amap.api.maps.model.LatLng

/**
 * @param inspectDistance 巡查距离
 */
data class TemporaryInspectDetailWrapper(val trajectoryList: List<LatLng>,
                                         val inspectName: String,
                                         val inspectDate: String,
                                         val userName: String?,
                                         val issueCount: String?,
                                         val inspectDuration: String?,
                                         val inspectDistance: String?,
                                         val inspectStartTime: String?,
                                         val inspectEndTime: String?,
                                         val inspectProjectItemWrapperList: List<InspectProjectItemWrapper>
)
