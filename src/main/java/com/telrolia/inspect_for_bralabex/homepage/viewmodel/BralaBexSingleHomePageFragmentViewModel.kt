package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.inspect2.InspectSettings
import app.util.GsonProvider
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper
import com.telrolia.inspect_for_bralabex.bean.BralaBexVehicleConstant
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine
import com.telrolia.ecloudinspectbase.bean.common.IssueItemValue
import com.telrolia.ecloudinspectbase.bean.type.IssueItemViewType
import config.IssueConfigHolder
import entity.IssueExtendData
import entity.IssueReport
import entity.InspectInfo
import location.LocationCache
import org.json.JSONObject
import java.util.Calendar
import java.util.UUID

/**
 * The single-page patrol home (BralaBexSingleHomePageFragment): the river chosen, whether the
 * current fix lies inside one of its clock-in points (a patrol starts only there while clock-in is
 * on), the means of transport, and starting the patrol with the start selfie as its first
 * clock-in. Before a patrol starts, unfinished ones are looked for: those of earlier days are put
 * aside ("暂存") for later, one of today has to be finished first.
 */
class BralaBexSingleHomePageFragmentViewModel : ViewModel() {

    /** The river chosen in the task list. */
    var selectedInspectTask: BralaBexSingleHomeTaskWrapper? = null

    /** Whether starting needs a selfie and a means of transport (set from the user's job). */
    var showSelfie = false

    /** Re-armed on each river choice, so the "go to a clock-in point" tip shows once per choice. */
    var notInClockInAreaTipShow = false

    val inClockInArea = MutableLiveData<Boolean>()

    /** The fix a patrol starts at; null when none is known yet. (Its Java getter is renamed: getLocationPoint() loads it.) */
    @get:JvmName("getLocationPointData")
    val locationPoint = MutableLiveData<AMapLocation?>()

    /** The patrol just started. */
    val newInspect = MutableLiveData<InspectInfo>()

    /** Today's unfinished patrol, to be reopened from the prompt. */
    var todayUnfinishedInspect: InspectInfo? = null

    /** Earlier days' unfinished patrols, just put aside. */
    val temporaryTodayBeforeInspectSuccess = MutableLiveData<List<InspectInfo>>()

    /** A patrol of today is not finished: it must be finished before a new one starts. */
    val resumeTodayUnfinishedInspect = MutableLiveData<InspectInfo>()

    /** No unfinished patrol of today: a new one may start. */
    val readyToStartNewInspect = MutableLiveData<Boolean>()

    /** How many patrols are put aside and not uploaded (the badge on the saved-records icon). (Its Java getter is renamed: getUnuploadedInspectCount() loads it.) */
    @get:JvmName("getUnuploadedInspectCountData")
    val unuploadedInspectCount = MutableLiveData<Int>()

    val clockInPointMarkerList = mutableListOf<Marker>()
    val clockInPointCircleList = mutableListOf<Circle>()

    /** Whether [location] lies inside the range of one of [clockInPointList]. */
    fun checkClockInEnableList(clockInPointList: List<BralaBexClockInPointResponse>?, location: AMapLocation) {
        val here = LatLng(location.latitude, location.longitude)
        inClockInArea.value = clockInPointList.orEmpty().any {
            it.lat != null && it.lng != null &&
                    AMapUtils.calculateLineDistance(here, LatLng(it.lat, it.lng)) <= (it.pointRadius ?: 0.0)
        }
    }

    /**
     * Looks for unfinished patrols: those started before today are put aside
     * ([temporaryTodayBeforeInspectSuccess]); one started today is offered to be finished
     * ([resumeTodayUnfinishedInspect]); with none of today, [readyToStartNewInspect].
     */
    fun checkExistUnfinishedInspect() {
        val dao = InspectDatabase.getInstance().inspectDao()
        val todayStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val unfinished = dao.findUnfinished()
        val earlier = unfinished.filter { it.startTime < todayStart }
        if (earlier.isNotEmpty()) {
            earlier.forEach { dao.markTemporary(it.inspectId) }
            temporaryTodayBeforeInspectSuccess.value = earlier
        }
        val today = unfinished.lastOrNull { it.startTime >= todayStart }
        todayUnfinishedInspect = today
        if (today != null) {
            resumeTodayUnfinishedInspect.value = today
        } else {
            readyToStartNewInspect.value = true
        }
    }

    fun getUnuploadedInspectCount() {
        unuploadedInspectCount.value = InspectDatabase.getInstance().inspectDao().countTemporary()
    }

    /** The last fix the location service gave. */
    fun getLocationPoint() {
        locationPoint.value = LocationCache.getLastLocation()
    }

    fun parseVehicle(vehicle: InspectVehicle): String = when (vehicle) {
        InspectVehicle.INSPECT_BY_WALK -> BralaBexVehicleConstant.WALKING
        InspectVehicle.INSPECT_BY_CYCLE -> BralaBexVehicleConstant.CYCLING
        InspectVehicle.INSPECT_BY_DRIVE -> BralaBexVehicleConstant.DRIVING
    }

    /**
     * Starts a patrol of [task] at [location]: the patrol keeps the river, the means of transport
     * and the river's clock-in points; a selfie, when taken, is stored as the patrol's first
     * clock-in. Refused (nothing started) while clock-in is on and the fix is outside every
     * clock-in point.
     */
    fun startNewInspect(
        configCode: String?,
        task: BralaBexSingleHomeTaskWrapper,
        location: AMapLocation,
        selfiePath: MediaItemDataWrapper?,
        vehicle: InspectVehicle
    ): Boolean {
        if (InspectSettings.isClockInEnabled()) {
            checkClockInEnableList(task.clockInPointList, location)
            if (inClockInArea.value != true) return false
        }
        val relation = BralaBexInspectRelation(
            riverId = task.riverId,
            riverName = task.riverName,
            vehicle = parseVehicle(vehicle),
            selfieCheck = task.selfieCheck,
            clockInPointList = task.clockInPointList
        )
        val now = System.currentTimeMillis()
        val inspect = InspectInfo(
            inspectId = UUID.randomUUID().toString(),
            startTime = now,
            relationJson = GsonProvider.gson().toJson(relation)
        )
        InspectDatabase.getInstance().inspectDao().insert(inspect)
        val clockInType = IssueConfigHolder.currentConfig()?.type
        if (selfiePath != null && clockInType != null) {
            val media = JSONObject().put(
                IssueItemViewType.TYPE_MEDIA.type, GsonProvider.gson().toJson(listOf(selfiePath))
            ).toString()
            val form = IssueConfig(
                configCode, clockInType,
                listOf(IssueConfigLine(IssueItemViewType.TYPE_MEDIA.type, IssueItemValue(media)))
            )
            InspectDatabase.getInstance().issueDao().insert(
                IssueReport(UUID.randomUUID().toString(), inspect.inspectId, clockInType, now, null, IssueExtendData(form))
            )
        }
        newInspect.value = inspect
        return true
    }
}
