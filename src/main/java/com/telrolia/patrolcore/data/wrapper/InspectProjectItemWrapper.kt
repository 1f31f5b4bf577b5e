/*
 * Pairs a header detail, which may be null, with its list of item details.
 */
package com.telrolia.patrolcore.data.wrapper

data class InspectProjectItemWrapper(
    val headData: SubProjctDetailWrapper?, val subDataList: List<ProjectItemDetailWrapper>
)
