/*
 * Project detail from the API; coordinates, river name, link and the nested sub-project list may
 * all be null.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
data class ProjectDetailResponse(
    val groupId: String,
    val groupName: String,
    val id: String,
    val isSub: Int,
    val lgtd: String?,
    val lttd: String?,
    val name: String,
    val riverName: String?, //所属河流
    val linkUrl: String?,
    val sub: List<SubProjectDetail>?
)
