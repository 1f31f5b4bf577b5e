/*
 * Sub-project entry listed under ProjectDetailResponse.sub; its coordinates are typed Any? here,
 * unlike the parent's String? fields.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
data class SubProjectDetail(
    val desc: String,
    val groupId: String,
    val groupName: String,
    val id: String?, //id为空表示没有巡点
    val lgtd: Any?,
    val lttd: Any?,
    val name: String
)
