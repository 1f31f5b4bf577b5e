package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.database.entity.Issue

/**
 * @Description 专项巡查任务Wrapper
 */
data class SpecialInspectTaskWrapper(
    val id: String,
    val name: String,
    val linkUrl: String?,
    val lgtd: Double?,
    val lttd: Double?,
    val bindRiver: String? = null,
    var status: Boolean = true,
    var bindIssue: Issue? = null
)
