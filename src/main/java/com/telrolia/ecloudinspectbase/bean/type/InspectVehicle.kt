package com.telrolia.ecloudinspectbase.bean.type

/** How a patrol goes along the river. */
enum class InspectVehicle {
    INSPECT_BY_WALK,
    INSPECT_BY_CYCLE,
    INSPECT_BY_DRIVE
}
