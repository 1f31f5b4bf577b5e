package com.telrolia.inspect_for_bralabex.inspectpage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.inspect2.ClockInRepository
import app.inspect2.RequirementChecker2
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper
import entity.InspectInfo
import kotlinx.coroutines.launch
import location.AMapLocationWrapper

/**
 * The running patrol's page (BralaBexInspectActivity): its clock-in points, the points whose range
 * the current fix lies in (clock-in is possible there, and finishing is allowed only there), and
 * the tip for a point entered and not clocked in yet; and the patrol's requirements as they stand.
 */
class BralaBexInspectPageViewModel : ViewModel() {

    /** All clock-in points of the patrol, each with its clock-in if made. */
    val clockInPointList = MutableLiveData<List<BralaBexClockInPoint>>()

    /** The points whose range holds the latest fix. */
    val enableClockInPointList = MutableLiveData<List<BralaBexClockInPoint>>()

    /** Points just entered that are not clocked in and have not been tipped about yet. */
    val showTipsClockInPointList = MutableLiveData<List<BralaBexClockInPoint>>()

    /** The map overlays drawn for the points; the page keeps them here across configuration changes. */
    val clockInPointMarkerList = mutableListOf<Marker>()
    val clockInPointCircleList = mutableListOf<Circle>()

    /** The patrol's requirements (clock-ins, photos, duration, period) as last checked. */
    val inspectRequirementState = MutableLiveData<List<RequirementStateWrapper>>()

    private val tippedPointIds = HashSet<String>()

    /** Checks the patrol's requirements again (the page does so as its duration ticks). */
    fun checkInspectValidState(inspect: InspectInfo) {
        viewModelScope.launch {
            inspectRequirementState.value = RequirementChecker2.loadRequirementStates(inspect)
        }
    }

    /** Loads the patrol's clock-in points into [clockInPointList]. */
    fun getClockInPoint(inspect: InspectInfo) {
        viewModelScope.launch {
            clockInPointList.value = ClockInRepository.loadClockInPoints(inspect)
        }
    }

    /**
     * Finds the points whose range holds the fix. Without a patrol or a usable fix the list is
     * emptied, so clock-in and finishing are not offered on a stale position.
     */
    fun checkClockInEnableList(inspect: InspectInfo?, aMapLocationWrapper: AMapLocationWrapper) {
        val location = aMapLocationWrapper.location
        if (inspect == null || !aMapLocationWrapper.isValid || location == null) {
            enableClockInPointList.value = emptyList()
            return
        }
        val here = LatLng(location.latitude, location.longitude)
        val points = clockInPointList.value.orEmpty()
        val inRange = points.filter {
            AMapUtils.calculateLineDistance(here, it.position) <= it.validDistance
        }
        enableClockInPointList.value = inRange
        val tips = inRange.filter {
            it.bindIssue == null && !it.autoClockIn && it.id !in tippedPointIds
        }
        if (tips.isNotEmpty()) {
            showTipsClockInPointList.value = tips
        }
    }

    /** The tip about these points was read: it is not shown for them again. */
    fun setNotShowClockInTips(list: List<BralaBexClockInPoint>) {
        list.forEach { tippedPointIds.add(it.id) }
    }

    /** Whether the latest fix lies inside the range of some clock-in point. */
    fun checkIsInClockInArea(): Boolean = !enableClockInPointList.value.isNullOrEmpty()
}
