package com.telrolia.inspect_for_bralabex.bean

import com.amap.api.maps.model.LatLng
import entity.IssueReport

/**
 * A clock-in point of the running patrol.
 * @param validDistance radius in metres inside which one can clock in
 * @param bindIssue the clock-in made at this point, null while it is not clocked in
 */
data class BralaBexClockInPoint(
    val id: String,
    val name: String,
    val position: LatLng,
    val validDistance: Double,
    val autoClockIn: Boolean = false,
    val bindIssue: IssueReport? = null
)
