/*
 * Sends the lifecycle of a patrol inspection to the cloud API: opening it, closing it, and a full
 * upload that chains both with issue and trajectory uploads. Each request builds a JSON body from
 * the stored user info, the inspection's relation JSON and its time and position fields. It posts
 * the body through the retrofit helper and reads the outcome from the onSuccess and onFailure
 * callbacks. uploadInspectDataToStopInspect is the main path. It makes sure a server inspectId
 * exists, uploads issues, then the trajectory, then the stop, and deletes the local record only
 * after the stop succeeds.
 */
package com.telrolia.patrolcore.util

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import android.text.TextUtils

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.extension.retrofit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * @desc：巡检相关数据上传工具类
 */
internal object InspectUploadUtil {

    /**
     * 新建巡查
     *
     * @param inspectType 巡检类型
     * @param relationData 关联数据
     * @param aMapLocation 位置信息
     */
    suspend fun startANewInspect(
        inspectType: String,
        relationData: String,
        aMapLocation: AMapLocation?
    ): String? {
        // Stays null unless onSuccess sets it, so a missing user or a failed call returns null.
        var inspectId: String? = null
        val userInfo = InspectECloudUtil.userInfo
        if (userInfo != null) {
            val jsonObject = JSONObject()
            try {
                // userInfo and relationData must be JSON object strings. If parsing fails, the
                // exception is caught and the body is sent with only the fields put before the
                // failure.
                jsonObject.put("userInfo", JSONObject(userInfo))
                jsonObject.put("relation", JSONObject(relationData))
                jsonObject.put("isEnd", false)
                jsonObject.put("beginTime", TimeUtils.getNowTimeMillis())
                // Without a location, the body has no beginPath.
                if (aMapLocation != null) {
                    jsonObject.put(
                        "beginPath", InspectECloudUtil.aMapLocation2JsonObject(aMapLocation)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val requestBody = jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // Failures are only printed, not rethrown, so callers see them only as a null result.
            retrofit({
                ApiUtil.eCloudApiManager.startInspect(requestBody = requestBody)
            }) {
                onSuccess = {
                    inspectId = it.inspectId
                }
                onFailure = { e, _, _ ->
                    e?.printStackTrace()
                }
            }
        }
        return inspectId
    }

    /**
     * 停止巡检
     *
     * @param inspect 巡检记录实体
     */
    suspend fun stopInspect(inspect: Inspect): Boolean = withContext(Dispatchers.IO) {
        // Becomes true only in onSuccess; every other outcome returns false.
        var stopSuccess = false
        val jsonObject = JSONObject()
        val userInfo = InspectECloudUtil.userInfo
        val relation = inspect.relation
        // Both values are needed to fill the body. If either is null, no fields are put and the
        // request below carries an empty JSON object.
        if (userInfo != null && relation != null) {
            try {
                jsonObject.put(
                    "userInfo", JSONObject(userInfo)
                )
                jsonObject.put(
                    "relation", JSONObject(relation)
                )
                jsonObject.put("isEnd", true)
                jsonObject.put("inspectId", inspect.inspectId)

                // An endTime of 0 means it was never recorded. The fallback order is the stored
                // endTime, then the last trajectory time, then now. For example, endTime 0 with no
                // trajectory gives the current time, which is also written back to inspect.
                if (inspect.endTime != 0L) {
                    jsonObject.put("endTime", inspect.endTime)
                } else {
                    val lastTrajectoryTime = TrajectoryUtil.getLastTrajectoryTime(inspect)
                    if (lastTrajectoryTime != null) {
                        inspect.endTime = lastTrajectoryTime
                        jsonObject.put("endTime", lastTrajectoryTime)
                    } else {
                        val nowTimeMillis = TimeUtils.getNowTimeMillis()
                        inspect.endTime = nowTimeMillis
                        jsonObject.put("endTime", nowTimeMillis)
                    }
                }

                // Position follows the same pattern: the stored endPosition JSON, else the last
                // trajectory point, whose string form is copied back into inspect. With neither,
                // endPath is left out.
                if (!TextUtils.isEmpty(inspect.endPosition)) {
                    jsonObject.put("endPath", JSONObject(inspect.endPosition!!))
                } else {
                    val lastTrajectoryPoint = TrajectoryUtil.getLastTrajectoryPoint(inspect)
                    if (lastTrajectoryPoint != null) {
                        inspect.endPosition = lastTrajectoryPoint.toString()
                        jsonObject.put("endPath", lastTrajectoryPoint)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val requestBody = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        retrofit({
            ApiUtil.eCloudApiManager.stopInspect(requestBody = requestBody)
        }) {
            // The endTime and endPosition filled in above are saved to the database only after the
            // server accepts the stop.
            onSuccess = {
                launch {
                    DataBaseUtil.inspectRepository.updateInspect(inspect)
                }
                stopSuccess = true
            }
            onFailure = { e, _, _ ->
                e?.printStackTrace()
            }
        }
        stopSuccess
    }

    /**
     * 通过本地巡查 Id 上报巡查信息
     *
     * @param localInspectId 本地巡查 Id
     */
    suspend fun uploadInspectDataToStopInspect(localInspectId: String): Boolean {
        // The database lookup runs on IO. An unknown local id returns false without any network
        // call.
        val inspect = withContext(Dispatchers.IO) {
            DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId)
        }
        if (inspect == null) {
            return false
        }
        return uploadInspectDataToStopInspect(inspect)
    }

    /**
     * 上报巡查信息
     *
     * @param inspect 巡查记录
     */
    suspend fun uploadInspectDataToStopInspect(inspect: Inspect): Boolean =
        withContext(Dispatchers.IO) {
            // A record with no server id is opened first, using its stored start position. The
            // resulting id is saved before continuing, and it may be null if relation is missing
            // or the request failed.
            if (TextUtils.isEmpty(inspect.inspectId)) {
                val relation = inspect.relation
                val inspectId = if (relation != null) {
                    startANewInspect(
                        inspect.inspectType, relation, InspectECloudUtil.jsonObjectToAMapLocation(inspect.startPosition)
                    )
                } else {
                    null
                }
                inspect.inspectId = inspectId
                DataBaseUtil.inspectRepository.updateInspect(inspect)
            }

            // The flags start false so that a step skipped after an earlier failure counts as
            // failed.
            var uploadIssueSuccess = false// 上传事件是否成功
            var uploadTrajectorySuccess = false//上传轨迹是否成功
            var stopInspectSuccess = false//停止巡查是否成功

            // Each step runs only if the previous one succeeded, so the stop is sent only after
            // issues and trajectory are uploaded.
            uploadIssueSuccess = IssueUploadUtil.uploadIssue(inspect)
            if (uploadIssueSuccess) {
                uploadTrajectorySuccess = TrajectoryUploadUtil.uploadTrajectory(inspect)
                if (uploadTrajectorySuccess) {
                    stopInspectSuccess = stopInspect(inspect)
                }
            }

            // The local data is removed only once the server confirms the stop; after any failure
            // it stays in the database.
            if (stopInspectSuccess) {
                InspectDeleteUtil.deleteLocalInspectRecord(inspect)
            }

            // True only when all three steps succeeded.
            uploadIssueSuccess && uploadTrajectorySuccess && stopInspectSuccess
        }
}
