package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.InspectApi
import app.inspect2.InspectSettings
import app.common2.AppContext
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexVehicleSpeedLimitResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexRiverItemData
import com.telrolia.inspect_for_bralabex.bean.BralaBexRiverListWrapper
import entity.InspectInfo
import kotlinx.coroutines.launch
import location.AMapLocationWrapper
import marker.AMapSensorHelper
import util.ServerConfig
import util.ServiceRegistry

/**
 * The big home page's patrol tab (RiverHomePageFragment): the rivers in the bottom sheet (the
 * user's own and the others, nearest first), searching them, a river's course, the user's
 * completion status, and starting a patrol as the single-page home does (its rules and storage).
 */
class BralaBexHomePageFragmentViewModel : BaseViewModel<BralaBexRiverItemData>() {

    val riverListWrapper = MutableLiveData<BralaBexRiverListWrapper>()
    val searchRiverListWrapper = MutableLiveData<BralaBexRiverListWrapper>()
    val exitSearch = MutableLiveData<Boolean>()

    /** All rivers the server gave, to go back to when a search ends. */
    var serverAllRiverList: BralaBexRiverListWrapper? = null
        private set

    val newInspect = MutableLiveData<InspectInfo>()
    val riverTrajectory = MutableLiveData<List<List<LatLng>>>()

    /** The user's completion status (the patrol summary); set when asked to show it. */
    val completionStatusLiveData = MutableLiveData<BralaBexUserInfoResponse>()
    var completionStatus: BralaBexUserInfoResponse? = null
        private set

    val vehicleSpeedLimit = MutableLiveData<List<BralaBexVehicleSpeedLimitResponse>>()

    /** A patrol could not start: why. */
    val startRefused = MutableLiveData<String>()

    lateinit var aMapSensorHelper: AMapSensorHelper
        private set

    private val api get() = ServiceRegistry.get(InspectApi::class.java)
    private val base get() = ServerConfig.baseUrl() + "/api/v1/river/inspect"

    /** The patrol start's rules and storage are the single-page home's. */
    private val singleHome = BralaBexSingleHomePageFragmentViewModel()

    fun initSensorHelper(map: AMap) {
        aMapSensorHelper = AMapSensorHelper(AppContext.getApplication(), map)
    }

    /** The rivers, nearest to [latLng] first (by their closest clock-in point). */
    fun getReachData(latLng: LatLng) {
        viewModelScope.launch {
            val rivers = runCatching { api.getRiverTasks("$base/rivers") }.getOrNull()?.takeIf { it.success }?.data ?: return@launch
            val sorted = rivers.sortedBy { river ->
                river.clockInPointList.filter { it.lat != null && it.lng != null }
                    .minOfOrNull { AMapUtils.calculateLineDistance(latLng, LatLng(it.lat!!, it.lng!!)) } ?: Float.MAX_VALUE
            }
            val wrapper = BralaBexRiverListWrapper(
                listOf("负责河湖", "其他河湖"),
                listOf(sorted.filter { !it.assignTask }, sorted.filter { it.assignTask }),
                sorted.any { it.assignTask }
            )
            serverAllRiverList = wrapper
            riverListWrapper.value = wrapper
        }
    }

    /** Rivers whose name holds [content]; an empty search goes back to all rivers. */
    fun searchRiver(content: String) {
        val all = serverAllRiverList ?: return
        if (content.isBlank()) {
            exitSearch.value = true
            return
        }
        val found = all.adapterList.flatten().filter { it.name.contains(content.trim()) }
        searchRiverListWrapper.value = BralaBexRiverListWrapper(listOf("搜索结果"), listOf(found), found.any { it.assignTask })
    }

    fun getReachTrajectory(river: BralaBexRiverItemData) {
        viewModelScope.launch {
            runCatching { api.getReachTrajectory("$base/reach/trajectory", river.riverId) }.getOrNull()
                ?.takeIf { it.success }?.let { reply ->
                    riverTrajectory.value = listOf(reply.data.map { LatLng(it[0], it[1]) })
                }
        }
    }

    fun getLatLngBounds(trajectoryList: List<List<LatLng>>): LatLngBounds =
        LatLngBounds.Builder().apply { trajectoryList.flatten().forEach { include(it) } }.build()

    /** Loads the user's completion status; [show] then shows it (through [completionStatusLiveData]). */
    fun getCompletionStatus(show: Boolean = false) {
        viewModelScope.launch {
            runCatching { api.getUserInfo("$base/userInfo") }.getOrNull()?.takeIf { it.success }?.let {
                InspectSettings.update(it.data.effTimeRange, null, null)
                completionStatus = it.data
                if (show) completionStatusLiveData.value = it.data
            }
        }
    }

    /** Loads the org's forms and patrol settings as the single-page home does. */
    fun loadIssueForms() {
        viewModelScope.launch { singleHome.loadIssueForms() }
    }

    fun getVehicleSpeedLimit() {
        viewModelScope.launch {
            runCatching { api.getVehicleSpeedLimits("$base/vehicle/speedLimit") }.getOrNull()
                ?.takeIf { it.success }?.let { vehicleSpeedLimit.value = it.data }
        }
    }

    /** Whether starting needs the clock-in (selfie and means of transport): the single-page home's rule, by the user's job. */
    fun checkRoleConfigToShowClockInOrNot(): Boolean = completionStatus?.jobId == "29"

    /** The user's own river starts at once; another's is confirmed first. */
    fun checkReachConfirmStartInspect(river: BralaBexRiverItemData): Boolean = !river.assignTask

    /** The means of transport stored under its index. */
    fun parseVehicle(index: Int): InspectVehicle = singleHome.parseVehicle(index)

    fun parseVehicle(vehicle: InspectVehicle): Int = vehicle.ordinal

    /** Starts a patrol of [river] at [point] as the single-page home does; refused outside every clock-in point while clock-in is on. */
    fun startNewInspect(
        configCode: String?,
        river: BralaBexRiverItemData,
        point: AMapLocationWrapper,
        selfieMediaItem: MediaItemDataWrapper?,
        inspectVehicle: InspectVehicle?
    ) {
        val location = point.location ?: return
        if (singleHome.startNewInspect(configCode, river, location, selfieMediaItem, inspectVehicle ?: InspectVehicle.INSPECT_BY_WALK)) {
            newInspect.value = singleHome.newInspect.value
        } else {
            startRefused.value = "请前往人脸打卡点进行打卡后开始巡河！"
        }
    }
}
