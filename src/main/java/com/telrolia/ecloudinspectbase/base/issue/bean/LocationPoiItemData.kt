package com.telrolia.ecloudinspectbase.base.issue.bean

import android.os.Parcelable
import com.amap.api.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/** A place picked to correct a report's position. */
@Parcelize
data class LocationPoiItemData(
    val latLng: LatLng,
    val address: String?,
    val city: String?,
    val district: String?,
    val title: String?
) : Parcelable
