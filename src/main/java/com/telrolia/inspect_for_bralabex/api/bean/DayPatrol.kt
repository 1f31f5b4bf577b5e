/*
 * Holds one day's patrol limits; both fields default to null.
 */
package com.telrolia.inspect_for_bralabex.api.bean

import androidx.annotation.Keep

@Keep
data class DayPatrol(
    /*有效巡查时长里程*/
    val effInspectTime: Double? = null,
    /*允许巡查时段*/
    val effTimeRange: String? = null
)
