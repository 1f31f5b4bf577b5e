package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.database.entity.Issue

/**
 * 用于Recyclerview中巡检事件展示的包装类
 */
data class ProjectItemDetailWrapper(
    val id: String,
    val name: String,
    var status: Boolean? = null,//用于标记单项巡检事件成功还是失败，null为未进行巡检
    var group: String?,//一级巡检项id
    var bindIssue: Issue? = null//如果是失败的巡检项，则绑定关联的问题Issue
)
