package com.telrolia.ecloudinspectbase.bean.type

/** The map's kind as the patrol screens switch it. */
enum class MapType(val type: String) {
    COMMON("common"),
    SATELLITE("satellite")
}
