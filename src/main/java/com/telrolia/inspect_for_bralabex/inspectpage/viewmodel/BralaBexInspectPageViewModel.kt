package com.telrolia.inspect_for_bralabex.inspectpage.viewmodel

import android.content.Context
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.InspectApi
import app.common2.AppContext
import app.inspect2.ClockInRepository
import app.inspect2.InspectSettings
import app.inspect2.RequirementChecker2
import app.util.GsonProvider
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectViewModel
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine
import com.telrolia.ecloudinspectbase.bean.common.IssueItemValue
import com.telrolia.ecloudinspectbase.bean.type.IssueItemViewType
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexVehicleSpeedLimitResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation
import com.telrolia.inspect_for_bralabex.bean.InspectOfficerDialogData
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper
import config.IssueConfigHolder
import entity.InspectInfo
import entity.IssueExtendData
import entity.IssueReport
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.AMapLocationWrapper
import marker.AMapSensorHelper
import network.RetrofitExecutor
import org.json.JSONObject
import util.ServerConfig
import util.ServiceRegistry

/**
 * The running patrol's page (BralaBexInspectActivity): its clock-in points, the points whose range
 * the current fix lies in (clock-in is possible there, and finishing is allowed only there), and
 * the tip for a point entered and not clocked in yet; and the patrol's requirements as they stand.
 * Also the patrol's reports, the river's course, the speed check and the end of the patrol.
 */
class BralaBexInspectPageViewModel : BaseInspectViewModel<InspectInfo>() {

    lateinit var aMapSensorHelper: AMapSensorHelper

    /** Whether GPS is switched on; the page asks to switch it on when not. */
    val gpsSetting = MutableLiveData<Boolean>()

    /** The patrol's photo reports (with the issues' count the page shows), and their map markers. */
    val reportList = MutableLiveData<List<IssueReport>>()
    val issueMarkerList = mutableListOf<Marker>()

    /** The river's course, one line per reach. */
    val riverTrajectory = MutableLiveData<List<List<LatLng>>>()

    /** Whether the latest fix is faster than the patrol's means of transport allows. */
    val speedOverLimit = MutableLiveData<Boolean>()

    /** Whether the patrol has issues that are not handled yet (asked before a non-officer ends). */
    val existUnProcessIssue = MutableLiveData<Boolean>()

    /** The requirement dialog to show (officers), or the end dialog (others). */
    val requirementDialogShow = MutableLiveData<InspectOfficerDialogData>()

    private var speedLimits: List<BralaBexVehicleSpeedLimitResponse>? = null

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

    /** The patrol whose points were loaded: the one the page runs. */
    private var patrolId: String? = null

    /** Checks the patrol's requirements again (the page does so as its duration ticks). */
    fun checkInspectValidState(inspect: InspectInfo) {
        viewModelScope.launch {
            inspectRequirementState.value = RequirementChecker2.loadRequirementStates(inspect)
        }
    }

    /** Loads the patrol's clock-in points into [clockInPointList]. */
    fun getClockInPoint(inspect: InspectInfo) {
        patrolId = inspect.inspectId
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
        // A tip that is showing (not yet confirmed) is not shown again for the same points.
        if (tips.isNotEmpty() && tips.map { it.id } != showTipsClockInPointList.value?.map { it.id }) {
            showTipsClockInPointList.value = tips
        }
    }

    /** The tip about these points was read: it is not shown for them again. */
    fun setNotShowClockInTips(list: List<BralaBexClockInPoint>) {
        list.forEach { tippedPointIds.add(it.id) }
    }

    /** Whether the latest fix lies inside the range of some clock-in point. */
    fun checkIsInClockInArea(): Boolean = !enableClockInPointList.value.isNullOrEmpty()

    fun initSensorHelper(map: AMap) {
        aMapSensorHelper = AMapSensorHelper(AppContext.getApplication(), map)
        val manager = AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        gpsSetting.value = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /** Patrol officers are held to the clock-in rules: they may end only inside a clock-in range. */
    fun isInspectOfficer(): Boolean = InspectSettings.isClockInEnabled()

    fun getClockInConfig(): IssueConfig? = IssueConfigHolder.currentConfig()

    fun getSnapshotConfig(): IssueConfig? = IssueConfigHolder.photoConfig()

    /** Issues are reported on the photo report form; the snapshot flag tells a snapshot apart. */
    fun getReportConfig(): IssueConfig? = IssueConfigHolder.photoConfig()

    fun getRiverId(inspect: InspectInfo?): String? = relation(inspect)?.riverId

    /** The patrol's task as the watermark and the report forms name it: the river. */
    fun getTaskName(inspect: InspectInfo?): String = relation(inspect)?.riverName.orEmpty()

    private fun relation(inspect: InspectInfo?) =
        inspect?.relationJson?.let { BralaBexInspectRelation.parseToTorneZoRelation(it) }

    /** Loads the requirements; [viewOnly] when the user only looks at them, else to end the patrol. */
    fun fetchRequirementState(inspect: InspectInfo?, viewOnly: Boolean) {
        inspect ?: return
        viewModelScope.launch {
            val states = RequirementChecker2.loadRequirementStates(inspect)
            inspectRequirementState.value = states
            requirementDialogShow.value = InspectOfficerDialogData(states, !viewOnly)
        }
    }

    fun getReportCount(inspect: InspectInfo) {
        val type = getReportConfig()?.type ?: return
        viewModelScope.launch {
            reportList.value = withContext(Dispatchers.IO) {
                InspectDatabase.getInstance().issueDao().findByType(inspect.inspectId, type)
            }
        }
    }

    /** Issues are the reports on neither the clock-in nor the photo form; handled ones are dealt with. */
    fun checkExistUnProcessIssue(inspect: InspectInfo) {
        val known = setOf(getClockInConfig()?.type, getSnapshotConfig()?.type)
        viewModelScope.launch {
            existUnProcessIssue.value = withContext(Dispatchers.IO) {
                InspectDatabase.getInstance().issueDao().findByInspect(inspect.inspectId)
                    .any { it.type !in known && !it.isSelfDealt }
            }
        }
    }

    fun getReachTrajectory(inspect: InspectInfo) {
        val riverId = getRiverId(inspect) ?: return
        viewModelScope.launch {
            RetrofitExecutor.execute(callProvider = {
                ServiceRegistry.get(InspectApi::class.java)
                    .getReachTrajectory(ServerConfig.baseUrl() + "/api/v1/river/inspect/reach/trajectory", riverId)
            }) {
                setOnSuccess { response ->
                    riverTrajectory.value = listOf(response.data.map { LatLng(it[0], it[1]) })
                }
            }
        }
    }

    /** Compares the fix's speed (km/h) with the limit the server gives for the patrol's means of transport. */
    fun checkSpeedOverLimit(inspect: InspectInfo, aMapLocationWrapper: AMapLocationWrapper) {
        val location = aMapLocationWrapper.location ?: return
        val vehicle = relation(inspect)?.vehicle ?: return
        viewModelScope.launch {
            val limits = speedLimits ?: loadSpeedLimits()?.also { speedLimits = it } ?: return@launch
            val limit = limits.firstOrNull { it.type == vehicle }?.speedLimit ?: return@launch
            speedOverLimit.value = location.speed * 3.6f > limit
        }
    }

    private suspend fun loadSpeedLimits(): List<BralaBexVehicleSpeedLimitResponse>? {
        var limits: List<BralaBexVehicleSpeedLimitResponse>? = null
        RetrofitExecutor.execute(callProvider = {
            ServiceRegistry.get(InspectApi::class.java)
                .getVehicleSpeedLimits(ServerConfig.baseUrl() + "/api/v1/river/inspect/vehicle/speedLimit")
        }) {
            setOnSuccess { limits = it.data }
        }
        return limits
    }

    /** The selfie taken to end the patrol is its closing clock-in. */
    fun setFinishInspectSelfie(path: String) {
        val inspectId = patrolId ?: return
        val type = getClockInConfig()?.type ?: return
        val media = JSONObject().put(
            IssueItemViewType.TYPE_MEDIA.type, GsonProvider.gson().toJson(listOf(MediaItemDataWrapper(0, path, null)))
        ).toString()
        val form = IssueConfig(getClockInConfig()?.name, type,
            listOf(IssueConfigLine(IssueItemViewType.TYPE_MEDIA.type, IssueItemValue(media))))
        InspectDatabase.getInstance().issueDao().insert(
            IssueReport(UUID.randomUUID().toString(), inspectId, type, System.currentTimeMillis(), null, IssueExtendData(form))
        )
    }
}
