/*
 * Holds a patrol completion status; every field is nullable and defaults to null, so any may be
 * absent.
 */
package com.telrolia.inspect_for_bralabex.api.bean

import androidx.annotation.Keep

@Keep
data class BralaBexCompletionStatusResponse(
    val dayPatrol: DayPatrol? = null,
    val endTime: String? = null,
    val finish: Boolean? = null,
    val inspectType: String? = null,
    /*无效频次*/
    val invalidNum: Int? = null,
    /*有效频次*/
    val realNum: Int? = null,
    /*巡查频次*/
    val totalNum: Int? = null
)
