/*
 * Uploads an inspection's recorded trajectories to a remote API and marks each uploaded one in the
 * local database. The entry points first load the Inspect record. If it has no server inspectId,
 * they start a new inspection from its relation and start position and save the returned id. Each
 * trajectory's path is then sent through a private helper on the IO dispatcher, and a trajectory
 * already flagged as uploaded counts as a success without a request.
 */
package com.telrolia.patrolcore.util

import android.text.TextUtils
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Trajectory
import com.telrolia.patrolcore.extension.retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object TrajectoryUploadUtil {
    /**
     * 上传轨迹信息
     *
     * @return true表示上传成功。
     */
    private suspend fun doTrajectoryUpload(trajectory: Trajectory, inspect: Inspect) =
        withContext(Dispatchers.IO) {
            var result = false
            // A null or empty path has nothing to send, so it counts as a success.
            if (TextUtils.isEmpty(trajectory.path)) {
                return@withContext true
            }
            trajectory.path?.run {
                if (length > 0) {
                    //需要上传轨迹
                    val jsonObject = JSONObject().apply {
                        // If the path does not parse as a JSON array, neither key is added; the
                        // exception is only printed and the body is built from whatever was put.
                        try {
                            put("path", JSONArray(this@run))//轨迹JsonArray
                            put("inspectId", inspect.inspectId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val requestBody = jsonObject.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                    // result changes only in onSuccess, where it takes the value passed in;
                    // onFailure leaves it false.
                    retrofit({ ApiUtil.eCloudApiManager.uploadTrajectory(requestBody = requestBody) }) {
                        onSuccess = {
                            trajectory.isUploaded = true
                            launch {
                                DataBaseUtil.trajectoryRepository.updateTrajectory(trajectory)
                            }
                            result = it
                        }
                        onFailure = { e, errorName, errorCode ->
                            e?.printStackTrace()
                        }
                    }
                }
            }
            return@withContext result
        }

    /**
     * 上传单条轨迹
     */
    suspend fun uploadSingleTrajectory(trajectory: Trajectory) =
        withContext(Dispatchers.IO) {
            var result = false
            val inspect =
                DataBaseUtil.inspectRepository.getInspectByLocalInspectId(trajectory.localInspectId)
            // An empty inspectId means the server has no inspection for this record yet.
            if (TextUtils.isEmpty(inspect?.inspectId)) {
                if (inspect == null) {
                    return@withContext result
                }
                // startANewInspect runs only when both relation and startPosition are non-null;
                // otherwise inspectId is set to null.
                inspect.inspectId = inspect.relation?.run relation@{
                    inspect.startPosition?.run {
                        InspectUploadUtil.startANewInspect(
                            inspectType = inspect.inspectType,
                            relationData = this@relation,
                            aMapLocation = InspectECloudUtil.jsonObjectToAMapLocation(this@run)
                        )
                    }
                }
                // The inspect is saved even when no id was obtained.
                DataBaseUtil.inspectRepository.updateInspect(inspect)
                // The uploaded flag is checked first, so an uploaded trajectory succeeds even
                // without an inspectId.
                result = if (trajectory.isUploaded) {
                    true
                } else if (TextUtils.isEmpty(inspect.inspectId)) {
                    false
                } else {
                    doTrajectoryUpload(trajectory, inspect)
                }
            } else {
                if (inspect == null) {
                    return@withContext result
                } else {
                    result = doTrajectoryUpload(trajectory, inspect)
                }
            }
            return@withContext result
        }

    /**
     * 上传某个localInspectId关联的所有轨迹。
     * 注意，当inspect的InspectId为空时，会依照inspect的参数重新开启巡查，
     * 所以使用的时候需要传入正确的Inspect！！！
     *
     */
    suspend fun uploadTrajectory(inspect: Inspect): Boolean {
        var list: List<Trajectory>? = null
        var uploadCount = 0
        withContext(Dispatchers.IO) {
            // With no sysId the list stays null, so the function returns true without uploading
            // anything.
            if (InspectECloudUtil.sysId == null) {
                return@withContext null
            }
            // Pending trajectories are looked up by inspect.id.
            list =
                DataBaseUtil.trajectoryRepository.getUnUploadedTrajectoryByLocalInspectId(
                    inspect.id
                )
            if (TextUtils.isEmpty(inspect.inspectId)) {
                inspect.inspectId = inspect.relation?.run relation@{
                    inspect.startPosition?.run {
                        InspectUploadUtil.startANewInspect(
                            inspectType = inspect.inspectType,
                            relationData = this@relation,
                            aMapLocation = InspectECloudUtil.jsonObjectToAMapLocation(this@run)
                        )
                    }
                }
                DataBaseUtil.inspectRepository.updateInspect(inspect)
            }
            // Stopping here leaves uploadCount at 0, so the result is true only when the loaded
            // list is empty.
            if (TextUtils.isEmpty(inspect.inspectId)) {
                return@withContext Unit
            }
            list?.forEach {
                val isUploaded =
                    if (it.isUploaded)
                        true
                    else
                        doTrajectoryUpload(it, inspect)

                // Trajectories already uploaded and trajectories uploaded now both count toward
                // the total.
                if (isUploaded) {
                    uploadCount++
                }
            }
        }
        // Success requires every loaded trajectory to count; for example, 3 pending with 2 uploads
        // gives false.
        return (list == null) || (list!!.size == uploadCount)
    }

    /**
     * 上传某个localInspectId关联的所有轨迹。
     */
    suspend fun uploadTrajectory(localInspectId: String): Boolean {
        var inspect: Inspect? = null
        withContext(Dispatchers.IO) {
            inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId)
        }
        // An unknown localInspectId returns false, unlike the missing-sysId case in the overload,
        // which returns true.
        if (inspect == null) {
            return false
        }
        return uploadTrajectory(inspect!!)
    }

}
