/*
 * Holds one selectable name–value child entry, which starts out unselected.
 */
package com.telrolia.patrolcore.data.api.response

data class ExpandableListViewDataChildResponse(
  var name: String,
  var value: String,
  var selected: Boolean = false
)
