package com.telrolia.patrolcore.data.api.response

/**
 * 上传问题成功返回的complainId
 */
data class UploadIssueResponseData(
    val complainId: String
)
