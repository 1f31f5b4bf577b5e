/*
 * Holds one task record with its group identity, an integer isSub flag and its InspectTaskSub
 * entries; lgtd and lttd are untyped and nullable.
 */
package com.telrolia.patrolcore.data.api.response

data class InspectTaskResponseData(
    val groupId: String,
    val groupName: String,
    val id: String,
    val isSub: Int,
    val lgtd: Any?,
    val lttd: Any?,
    val name: String,
    val sub: List<InspectTaskSub>
)
