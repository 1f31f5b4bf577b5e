/*
 * Implements the inspection model that the contract's presenter side calls for patrol tasks. It
 * covers task lifecycle (start, pause, stop), counting "no" results, track distance, map checks
 * and a running duration timer. Most suspend methods move their work to Dispatchers.IO and go
 * through the utility singletons and repositories. They create, update or upload an Inspect record
 * keyed by InspectECloudUtil.sysId and userInfo. The timer and getLastInspectDuration share the
 * "inspectDuration" value in AliveManager, so a restarted timer can resume from the last saved
 * duration.
 */
package com.telrolia.patrolcore.inspect.model

import android.text.TextUtils
import app.storage.AliveManager
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.google.gson.JsonParser
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.inspect.contract.InspectContract
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectTaskUtil
import com.telrolia.patrolcore.util.InspectUploadUtil
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.util.TimeUtils
import app.util.DimensionUtils
import logger.LogFacade
import org.json.JSONArray
import java.io.IOException
import java.text.DecimalFormat
import java.util.Locale
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Open so subclasses can replace individual operations; the only mutable state is the timer handle
 * below.
 */
open class InspectModel : InspectContract.IInspectModel {
    /**
     * Set by startInspectTimer and cancelled by stopInspectTimer.
     */
    var timer: Timer? = null

    @Throws(IOException::class)
    fun getAssetString(): String {
        // Reads the whole "all.txt" asset as UTF-8. `use` closes the stream, and a missing asset
        // surfaces as the declared IOException.
        return PatrolCore.application.resources.assets.open("all.txt").use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    override suspend fun getInspectTask(
        inspect: Inspect?,
        relationData: String?
    ): List<InspectProjectItemWrapper>? = withContext(Dispatchers.IO) {
        // Only switches to the IO dispatcher; building the item list is left to InspectTaskUtil.
        InspectTaskUtil.getInspectprojectItemWrapper(inspect, relationData)
    }

    override suspend fun countIssues(
        projectItemList: List<InspectProjectItemWrapper>?,
        projectItemDetailList: List<ProjectItemDetailWrapper>?
    ): Int = withContext(Dispatchers.IO) {
        // Only an explicit false counts, so true results are skipped, and so would null ones if
        // the field allows them. For categories with sub-statuses [false, true] and [false], the
        // count is 2.
        var notInspectCount = 0
        // The category list wins: the flat detail list is only read when the category list is null
        // or empty, and both absent gives 0.
        if (projectItemList != null && projectItemList.isNotEmpty()) {
            //巡查项 类别
            projectItemList.forEach {
                it.subDataList.forEach { subDataList ->
                    if (subDataList.status == false) { //巡查结果为否的数量
                        notInspectCount++
                    }
                }
            }
        } else if (projectItemDetailList != null && projectItemDetailList.isNotEmpty()) {
            //巡查项
            projectItemDetailList.forEach {
                if (it.status == false) { //巡查结果为否的数量
                    notInspectCount++
                }
            }
        }
        return@withContext notInspectCount
    }

    /**
     * Reads back the value the running timer keeps saving, so a null or empty stored value falls
     * back to zero duration.
     */
    override fun getLastInspectDuration(inspect: Inspect): String? {
        //获取上次任务的持续时间
        val inspectDuration = AliveManager.get("inspectDuration") as String?
        if (!TextUtils.isEmpty(inspectDuration)) {
            return inspectDuration
        }
        return "00:00:00"
    }

    override suspend fun stopUnfinishedPatrolTaskBeforeToday(): Boolean =
        withContext(Dispatchers.IO) {
            //1.获取所有本地的时间在今天之前且未完成的巡查任务
            val nowDate = TimeUtils.getNowDate()
            // Midnight at the start of today; tasks that started before it count as left over from
            // earlier days.
            val originTimeMillis: Long = TimeUtils.getTodayOriginTimeMillis(nowDate)
            val unFinishedInspect: List<Inspect>?
            val deptId = InspectECloudUtil.sysId
            val userId = InspectECloudUtil.userInfo
            // Without both ids no query runs, the list stays null and the method returns false.
            unFinishedInspect =
                if (deptId != null && userId != null)
                    DataBaseUtil.getInspectRepository().getUnFinishedInspectBeforeTheTime(
                        deptId, userId, originTimeMillis
                    )
                else null

            //2.遍历取回的巡查任务列表，进行上传本地数据到服务器
            var successFinishedTaskCount = 0 //上传数据成功的结束巡查任务的数量
            // Every task is uploaded even after a failure. The result is true only if at least one
            // task was found and all uploads succeeded: with 3 tasks and 2 successes it is false,
            // and with none found it is also false.
            unFinishedInspect?.let {
                if (it.isNotEmpty()) {
                    for (inspect in it) {
                        // The same upload-and-stop call that stopInspect uses for a single task.
                        val uploadResult = InspectUploadUtil.uploadInspectDataToStopInspect(inspect)
                        if (uploadResult) { //上传本地数据到服务器是否成功
                            successFinishedTaskCount++
                        }
                    }
                }
            }
            //3.返回标志结果
            return@withContext !unFinishedInspect.isNullOrEmpty() && successFinishedTaskCount == unFinishedInspect.size
        }

    override suspend fun getTodayUnFinishedTask(): Inspect? {
        var unFinishedInspectToday: Inspect? = null
        // The result is written inside the IO block, then logged and returned on the caller's
        // dispatcher.
        withContext(Dispatchers.IO) {
            //获取当前日期并查找今天发布的未完成的任务
            val startTime = TimeUtils.getTodayOriginTimeMillis(TimeUtils.getNowDate()) //今日起始时间
            // Together with startTime this bounds the search to tasks published today.
            val endTime = TimeUtils.getToadyEndTimeMillis(TimeUtils.getNowDate()) //今日结束时间
            val deptId = InspectECloudUtil.sysId
            val userId = InspectECloudUtil.userInfo
            if (deptId != null && userId != null) {
                unFinishedInspectToday = DataBaseUtil.getInspectRepository()
                    .getUnFinishedInspectByTimePeriod(deptId, userId, startTime, endTime)
            }
        }
        LogFacade.debugFormat("查找今天未结束的任务:$unFinishedInspectToday")
        return unFinishedInspectToday
    }

    override suspend fun requestStartNewInspect(
        inspectType: String,
        relationData: String,
        aMapLocation: AMapLocation?
    ): Inspect? = withContext(Dispatchers.IO) {
        var inspect: Inspect? = null
        val deptId = InspectECloudUtil.sysId
        val userId = InspectECloudUtil.userInfo
        if (deptId != null && userId != null) {
            // A lowercase random UUID serves as the local id of the new record.
            val inspectUUID = UUID.randomUUID().toString().lowercase(Locale.CHINA)
            // Stays null when no location fix was passed in.
            val startPos = aMapLocation?.let {
                InspectECloudUtil.aMapLocation2JsonObject(it).toString()
            }
            // The record is only built when both ids exist; otherwise the method returns null
            // after the remote start call.
            inspect =
                Inspect(
                    inspectUUID,
                    deptId,
                    null,
                    inspectType,
                    startPos,
                    null,
                    userId,
                    relationData,
                    TimeUtils.getNowTimeMillis(),
                    null,
                    false
                )
        }

        //新建内业任务，本地存储;
        val inspectId =
            InspectUploadUtil.startANewInspect(inspectType, relationData, aMapLocation)
        //如果内业id有，则更新本地存储的内业数据
        if (!TextUtils.isEmpty(inspectId) && inspect != null) {
            // An id returned by the remote start replaces the record's inspectId; on an empty
            // result the record keeps what the constructor gave it.
            inspect.inspectId = inspectId
        }
        // Inserting after the id assignment ensures the stored row carries any returned id.
        inspect?.let { insertInspect ->
            DataBaseUtil.getInspectRepository().insertInspect(insertInspect)
        }
        return@withContext inspect
    }

    override suspend fun stopInspect(inspect: Inspect, pauseTime: Long): Boolean =
        withContext(Dispatchers.IO) {
            // Mutates the caller's object, so its end time and end position change even when the
            // upload fails.
            inspect.endTime = pauseTime
            val endPos =
                LocationUtil.nowLocationPoint?.let { aMapLocation ->
                    InspectECloudUtil.aMapLocation2JsonObject(aMapLocation).toString()
                }
            // Null when LocationUtil has no current point.
            inspect.endPosition = endPos
            return@withContext InspectUploadUtil.uploadInspectDataToStopInspect(inspect)
        }

    override suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long): Unit =
        withContext(Dispatchers.IO) {
            // Same end time and position update as stopInspect, but the record is only saved
            // locally and nothing is uploaded.
            inspect.endTime = pauseTime
            val endPos =
                LocationUtil.nowLocationPoint?.let { aMapLocation ->
                    InspectECloudUtil.aMapLocation2JsonObject(aMapLocation).toString()
                }
            inspect.endPosition = endPos

            DataBaseUtil.getInspectRepository().updateInspect(inspect)
        }

    override suspend fun getDistance(latLngList: List<LatLng>): String =
        withContext(Dispatchers.IO){
            // Sums the straight-line length between consecutive points, so fewer than two points
            // gives 0. Legs of 400 m and 850 m give 1250 m, which formats as "1.25" in kilometres;
            // DecimalFormat uses the default locale's decimal separator.
            var distance = 0f
            for (index in 1 until latLngList.size) {
                val point1: LatLng = latLngList[index - 1]
                val point2: LatLng = latLngList[index]
                val tempDistance = AMapUtils.calculateLineDistance(point1, point2)
                distance += tempDistance
            }
            //米转换为千米
            DecimalFormat("0.00").format(distance / 1000.0)
        }

    override fun getDefaultLatLng(): LatLng? {
        // optDouble yields 0.0 for a missing key, so null, and with it a null result, only comes
        // from a missing config.
        val latitude: Double? = InspectECloudUtil.getConfig()?.optDouble("map_lat", 0.0)
        val longitude: Double? = InspectECloudUtil.getConfig()?.optDouble("map_lng", 0.0)
        if (latitude != null && longitude != null){
            return LatLng(latitude,longitude)
        }
        return null
    }

    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        // nearRight supplies the lower latitude and upper longitude bounds, farLeft the upper
        // latitude and lower longitude. The comparisons are strict, so a point exactly on an edge
        // counts as off screen.
        if (latLng.latitude > visibleRegion.nearRight.latitude
            && latLng.latitude < visibleRegion.farLeft.latitude
            && latLng.longitude > visibleRegion.farLeft.longitude
            && latLng.longitude < visibleRegion.nearRight.longitude) {
            return true
        }
        return false
    }

    override fun isOpenGps(): Boolean = DimensionUtils.isGpsEnabled(PatrolCore.application)

    override suspend fun getLastInspectTrajectory(inspect: Inspect): List<LatLng>? =
        withContext(Dispatchers.IO) {
            // Each stored path is a JSON array of location objects. The points are appended in row
            // order and then array order, and no rows gives an empty list rather than null.
            val trackingList = DataBaseUtil.getTrajectoryRepository().getTrajectoryByLocalInspectId(inspect.id)
            val list = mutableListOf<LatLng>()
            if (trackingList != null && trackingList.isNotEmpty()){
                trackingList.forEach { tracking ->
                    val jsonArry = JSONArray(tracking.path)
                    // A path string that is not a JSON array makes the JSONArray constructor
                    // throw.
                    for (i in 0 until jsonArry.length()) {
                        val pathJsonObject = jsonArry.optJSONObject(i)
                        val aMapLocation: AMapLocation = InspectECloudUtil.jsonObjectToAMapLocation(pathJsonObject)
                        list.add(InspectECloudUtil.aMapLocationToLatLng(aMapLocation))
                    }
                }
            }
            return@withContext list
        }

    override suspend fun getLastInspectIssue(inspect: Inspect): List<Issue>? =
        withContext(Dispatchers.IO) {
            return@withContext DataBaseUtil.getIssueRepository().getIssueByLocalInspectId(inspect.id)
        }

    override fun startInspectTimer(nowDuration: String, action: (String) -> Unit) {
        // An unparsable duration leaves the starting count at 0 ms.
        var oriTime = 0L
        //从默认是00:00:00的时间转换成毫秒值
        TimeUtils.getDurationMillis(nowDuration)?.let {
            oriTime = it
        }
        // With no initial delay the first tick runs at once and already adds a second: "00:01:30"
        // is 90000 ms and shows 91000. Each tick saves the formatted value for
        // getLastInspectDuration, and `action` runs on the timer's daemon thread, not the main
        // thread.
        timer = kotlin.concurrent.fixedRateTimer(
            name = "inspectDurationTimer",
            daemon = true,
            initialDelay = 0,
            period = 1000,
            action = {
                //获取当前的加的时间
                oriTime += 1000
                val inspectDuration: String? = TimeUtils.getDuration(oriTime)
                inspectDuration?.let {
                    //保存内业任务持续时间
                    AliveManager.put("inspectDuration", it)
                    action.invoke(it)
                }
            }
        )
    }

    override fun stopInspectTimer() {
        // Cancelling stops further ticks; the last saved duration stays in AliveManager.
        timer?.cancel()
    }

    /**
     * Each element of a top-level JSON array is deserialised into `t` with the shared Gson
     * instance. If the JSON is not an array, asJsonArray throws IllegalStateException.
     */
    fun <T> jsonToBeanList(json: String, t: Class<T>): List<T> {
        val list = mutableListOf<T>()
        val jsonElement = JsonParser.parseString(json)
        val jsonArray = jsonElement.asJsonArray
        for (jsonObject in jsonArray) {
            val bean = PatrolCore.GSONInstance.fromJson<T>(jsonObject, t)
            list.add(bean)
        }
        return list
    }
}
