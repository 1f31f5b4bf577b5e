/*
 * Holds one task sub-entry with an integer id, description and group identity.
 */
package com.telrolia.patrolcore.data.api.response

data class InspectTaskSub(
    val desc: String,
    val groupId: String,
    val groupName: String,
    val id: Int,
    val lgtd: Any?,
    val lttd: Any?,
    val name: String
)
