package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.common2.AppContext
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper
import marker.AMapSensorHelper

/**
 * The patrol map (BralaBexHomeMapActivity): the river handed over by the home page, the overlays
 * drawn for its clock-in points, and the helper that keeps the user's marker and the map in step.
 */
class BralaBexHomeMapViewModel : BaseViewModel<BralaBexSingleHomeTaskWrapper>() {

    val clockInPointMarkerList = mutableListOf<Marker>()
    val clockInPointCircleList = mutableListOf<Circle>()
    private var sensorHelper: AMapSensorHelper? = null

    fun initSensorHelper(map: AMap) {
        sensorHelper = AMapSensorHelper(AppContext.getApplication(), map)
    }

    fun getAMapSensorHelper(): AMapSensorHelper = sensorHelper!!

    /** The server's clock-in points are in the map's own coordinates, as AMap's fixes are. */
    fun convertLat(latLng: LatLng): LatLng = latLng

    /** The river the home page handed over, if any. */
    fun getInspectTask(extras: Bundle?): BralaBexSingleHomeTaskWrapper? = extras?.let {
        BundleCompat.getParcelable(it, "bralaBexHomeMapInspectTask", BralaBexSingleHomeTaskWrapper::class.java)
    }
}
