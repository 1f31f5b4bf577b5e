package com.telrolia.inspect_for_bralabex.bean

/**
 * 有效巡检时长
 * @param validDurationMills 有效的巡检时长单位是毫秒
 */
data class BralaBexValidInspectDurationWrapper(val validDurationMills: Long, val validDurationDesc: String)
