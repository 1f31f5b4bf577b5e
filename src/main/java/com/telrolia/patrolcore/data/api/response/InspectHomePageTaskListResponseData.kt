/*
 * Carries one task-list tab: its title, tab id, checked flag, route and Menu list.
 */
package com.telrolia.patrolcore.data.api.response

data class InspectHomePageTaskListResponseData(
    val checked: Boolean,
    val menus: List<Menu>,
    val route: Any,
    val tabId: String,
    val title: String
)
