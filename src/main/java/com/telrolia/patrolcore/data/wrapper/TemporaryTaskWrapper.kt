package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.database.entity.Inspect

/**
 * 封装临时任务
 * @param inspectTime 巡查时间，long 类型
 */
data class TemporaryTaskWrapper(val inspect: Inspect, val inspectName: String, val issueCount: Int, val inspectTime: Long)
