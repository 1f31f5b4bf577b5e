/*
 * Holds one bottom sheet action entry as an id, a display name and a tab type string.
 */
package com.telrolia.patrolcore.data.wrapper

data class BottomSheetViewActionAdapterData(
    val id: String, val name: String, val tabType: String
)
