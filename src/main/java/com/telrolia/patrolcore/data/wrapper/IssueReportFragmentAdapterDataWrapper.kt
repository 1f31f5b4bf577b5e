package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.database.entity.Issue

/**
 * 问题打卡Fragment的recyclerView适配器的data包装类
 */
data class IssueReportFragmentAdapterDataWrapper(
    val id: String,
    val imgPath: String,//本地媒体文件路径
    val projectName: String,
    val projectStatus: Boolean,//true:正常
    val issueRecordTime: Long,
    val bindIssue: Issue,
    val lgtd: Double? = null,
    val lttd: Double? = null
)
