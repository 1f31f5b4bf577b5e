/*
 * Immutable project record with generated equality and copy; projectExtraInfo defaults to empty
 * but may be null.
 */
package com.telrolia.patrolcore.data.wrapper

data class ProjectWrapper(
    val projectId: String,
    val projectName: String,
    val projectStatus: Int,
    val projectExpire: Long,
    val projectExtraInfo: String? = "",
    val relateInfo: String
)
