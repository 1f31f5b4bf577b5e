package com.telrolia.patrolcore.constant

/**
 * ProjectName PatrolNew
 * describe :巡检类型
 */
enum class InspectType(val type: String) {

    /**
     * 水质巡检
     */
    WATER_INSPECT("water"),

    /**
     * 设备巡检
     */
    DEVICE_INSPECT("device"),

    /**
     * hzy巡检
     */
    HZY_INSPECT("hzy"),

    /**
     * 水库巡检
     */
    RESERVOIR_INSPECT("reservoir")

}
