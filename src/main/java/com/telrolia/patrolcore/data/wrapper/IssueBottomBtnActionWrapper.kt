/*
 * Immutable pair of type and action strings for an issue bottom button.
 */
package com.telrolia.patrolcore.data.wrapper

data class IssueBottomBtnActionWrapper(val type: String, val action: String)
