package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

/**
 * 结束巡查返回值定义
 */
@Keep
data class StopInspectResponseData(
    val inspectId: String
)
