/*
 * Holds one speed limit entry; all four fields default to null when not supplied.
 */
package com.telrolia.inspect_for_bralabex.api.bean

import annotation.BridgeAnnotation

@BridgeAnnotation
data class BralaBexVehicleSpeedLimitResponse(
    val id: String? = null,
    val speedLimit: Int? = null,
    val type: String? = null,
    val typeName: String? = null
)
