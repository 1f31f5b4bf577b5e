/*
 * Holds the string values naming three travel modes: walking, driving and cycling.
 */
package com.telrolia.inspect_for_bralabex.bean

/**
 * 描述 : 交通工具类
 */
object BralaBexVehicleConstant {

    const val WALKING = "walking"

    const val DRIVING = "driving"

    const val CYCLING = "cycling"
}
