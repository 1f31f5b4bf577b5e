package com.telrolia.inspect_for_bralabex.bean

/**
 * The rivers of the home page's bottom sheet, one list per tab.
 * @param existAssignTask whether some river listed is not one of the user's own
 */
data class BralaBexRiverListWrapper(
    val tabNameList: List<String>,
    val adapterList: List<List<BralaBexRiverItemData>>,
    val existAssignTask: Boolean
)
