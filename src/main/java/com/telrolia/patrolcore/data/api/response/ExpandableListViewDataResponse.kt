/*
 * Groups a list of selectable child entries under one group name.
 */
package com.telrolia.patrolcore.data.api.response

data class ExpandableListViewDataResponse(var child: List<ExpandableListViewDataChildResponse>,var groupName:String)
