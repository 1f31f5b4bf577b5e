package com.telrolia.inspect_for_bralabex.bean

import entity.InspectInfo

/**
 * 龙文功能, 临时巡检概览bean, 这里代表页面上的列表中的bean
 */
data class BralaBexTemporaryListWrapper(
    val inspect: InspectInfo,
    val issueCount: String,
    val clockInCount: String,
    val validState: Boolean
)
