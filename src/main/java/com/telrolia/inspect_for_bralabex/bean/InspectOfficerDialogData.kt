package com.telrolia.inspect_for_bralabex.bean

/**
 * What the patrol officer's requirement dialog shows: the requirements as they stand, and whether
 * the dialog was opened to end the patrol (then it offers to end it).
 */
data class InspectOfficerDialogData(
    val requirementList: List<RequirementStateWrapper>,
    val endInspect: Boolean
)
