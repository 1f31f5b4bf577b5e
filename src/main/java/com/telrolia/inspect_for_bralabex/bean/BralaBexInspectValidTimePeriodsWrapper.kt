package com.telrolia.inspect_for_bralabex.bean

/**
 * 有效巡查时间段, 如 15:00 ~ 16:00
 * @param startMills 开始时间, 当天0点起的毫秒数
 * @param endMills 结束时间, 当天0点起的毫秒数
 */
data class BralaBexInspectValidTimePeriodsWrapper(val startMills: Long, val endMills: Long)
