/*
 * Item with an id and name; status starts false and can change, and bindIssue is mutable, may be
 * null and must always be passed.
 */
package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.database.entity.Issue

data class InspectTaskWrapper(
    val itemId: String, val itemName: String, var status: Boolean = false, var bindIssue: Issue?
)
