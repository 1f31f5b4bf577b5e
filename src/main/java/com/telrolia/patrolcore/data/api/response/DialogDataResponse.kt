package com.telrolia.patrolcore.data.api.response

/**
 * Tangram对话框选项数据：name 为显示的名称
 */
data class DialogDataResponse(
    val name: String?,
    val value: String?
)
