package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.InspectApi
import app.common2.AppContext
import com.amap.api.maps.AMap
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexWeatherResponse
import kotlinx.coroutines.launch
import marker.AMapSensorHelper
import util.ServerConfig
import util.ServiceRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
class BralaBexSingleHomePageFragmentViewModel : BaseViewModel<BralaBexSingleHomeTaskWrapper>() {

    /** The user's patrol summary, today's weather and the rivers, as the server gave them. */
    val userInfo = MutableLiveData<BralaBexUserInfoResponse>()
    val weatherData = MutableLiveData<BralaBexWeatherResponse>()
    val inspectTask = MutableLiveData<List<BralaBexSingleHomeTaskWrapper>>()

    /** Whether a pull-to-refresh load got its data. */
    val refreshResult = MutableLiveData<Boolean>()

    /** The course of the river chosen, as map points. */
    val reachTrajectory = MutableLiveData<List<LatLng>>()

    /** Looking for unfinished patrols failed. */
    val checkInspectError = MutableLiveData<Throwable>()

    /** Today's unfinished patrol, when it is to be offered again. */
    val showResumeTodayUnfinishedInspectDialog = MutableLiveData<InspectInfo>()

    lateinit var aMapSensorHelper: AMapSensorHelper
        private set

    private val api get() = ServiceRegistry.get(InspectApi::class.java)

    fun initSensorHelper(map: AMap) {
        aMapSensorHelper = AMapSensorHelper(AppContext.getApplication(), map)
    }

    /** The server's clock-in points are in the map's own coordinates, as AMap's fixes are. */
    fun convertLat(latLng: LatLng): LatLng = latLng

    /**
     * Loads the user's summary, the weather at the last fix and the rivers; a refresh also
     * reports in [refreshResult] whether the rivers came.
     */
    fun getSingleHomePageData(refresh: Boolean = false) {
        val base = ServerConfig.baseUrl() + "/api/v1/river/inspect"
        viewModelScope.launch {
            loadIssueForms()
            runCatching { api.getUserInfo("$base/userInfo") }.getOrNull()?.takeIf { it.success }?.let {
                InspectSettings.update(it.data.effTimeRange, null, null)
                userInfo.value = it.data
            }
            val here = LocationCache.getLastLocation()
            runCatching { api.getWeather("$base/weather", here?.latitude, here?.longitude) }.getOrNull()
                ?.takeIf { it.success }?.let { weatherData.value = it.data }
            val rivers = runCatching { api.getRiverTasks("$base/rivers") }.getOrNull()?.takeIf { it.success }?.data
            rivers?.let { inspectTask.value = it }
            if (refresh) refreshResult.value = rivers != null
        }
    }

    /**
     * Loads the forms named by IssueConfigHolder.configCode (the home screen's) into
     * IssueConfigHolder, and the minimum duration and whether clock-in applies (a clock-in form is
     * given) into InspectSettings.
     */
    suspend fun loadIssueForms() {
        val forms = runCatching {
            api.getIssueForms(ServerConfig.baseUrl() + "/api/v1/river/inspect/issueConfig", IssueConfigHolder.configCode)
        }.getOrNull()?.takeIf { it.success }?.data ?: return
        IssueConfigHolder.update(forms.clockIn, forms.photo)
        InspectSettings.update(null, forms.minDuration, forms.clockIn != null)
    }

    fun getReachTrajectory(task: BralaBexSingleHomeTaskWrapper) {
        viewModelScope.launch {
            runCatching {
                api.getReachTrajectory(ServerConfig.baseUrl() + "/api/v1/river/inspect/reach/trajectory", task.riverId)
            }.getOrNull()?.takeIf { it.success }?.let { reply ->
                reachTrajectory.value = reply.data.map { LatLng(it[0], it[1]) }
            }
        }
    }

    /** Whether some river in the list is not the user's own. */
    fun existAssignTask(tasks: List<BralaBexSingleHomeTaskWrapper>): Boolean = tasks.any { it.assignTask }

    /** Today's status as an icon: "1" done, "0" not yet; none for anything else. */
    fun getStatusImg(userInfo: BralaBexUserInfoResponse): Int? = when (userInfo.todayStatus) {
        "1" -> R.mipmap.ic_status_finished
        "0" -> R.mipmap.ic_status_unfinished
        else -> null
    }

    fun formatInspectStateTime(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())

    /** The weather icon at 24 dp. */
    fun scaleDrawable(drawable: Drawable): Drawable {
        val resources = AppContext.getApplication().resources
        val size = (24 * resources.displayMetrics.density).toInt()
        return BitmapDrawable(resources, Bitmap.createScaledBitmap(drawable.toBitmap(), size, size, true))
    }

    /** The means of transport stored under its index. */
    fun parseVehicle(index: Int): InspectVehicle = InspectVehicle.values().getOrElse(index) { InspectVehicle.INSPECT_BY_WALK }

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
        val unfinished = try {
            dao.findUnfinished()
        } catch (e: RuntimeException) {
            checkInspectError.value = e
            return
        }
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
