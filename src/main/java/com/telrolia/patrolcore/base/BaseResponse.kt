package com.telrolia.patrolcore.base

/**
 * description:通用回执格式
 */
data class BaseResponse<T>(
    val data: T?,
    val error: Error?,
    val message: Any?,
    val paging: Any?,
    val schema: Any?,
    val success: Boolean
)
