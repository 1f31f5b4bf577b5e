package com.telrolia.inspect_for_bralabex.api.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A clock-in point ("打卡点") of a patrol task as the server sends it. Every field may be absent.
 * @param pointRadius the radius in metres around the point inside which one can clock in
 * @param autoClockIn whether the point is clocked in without a form when entered
 */
@Keep
@Parcelize
data class BralaBexClockInPointResponse(
    val id: String? = null,
    val pointName: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val pointRadius: Double? = null,
    val autoClockIn: Boolean? = null
) : Parcelable
