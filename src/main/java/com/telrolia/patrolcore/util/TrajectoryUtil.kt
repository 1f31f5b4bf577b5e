/*
 * Reads the stored trajectory of an inspection and derives values from it: the combined point
 * list, its total length, and the first and last point or their timestamps. Each trajectory record
 * keeps its points as JSON array text in its path. The full point list joins the points from every
 * record in repository order, while the first and last helpers look only at the first or last
 * record. Database reads and JSON parsing run on Dispatchers.IO. Each function taking an Inspect
 * has a String overload that first looks up the inspection by its local id and returns null when
 * none is found.
 */
package com.telrolia.patrolcore.util

import android.text.TextUtils
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.telrolia.patrolcore.database.entity.Inspect
import app.util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object TrajectoryUtil {

    /**
     * 计算轨迹点集合的总距离
     */
    fun getDistance(trajectoryList: List<LatLng>): Double {
        var distance = 0.0
        // Sums the segments between each consecutive pair of points, so a list of n points gives
        // n-1 segments; with zero or one point the loop does not run and 0.0 is returned.
        for (index in 1 until trajectoryList.size) {
            // calculateLineDistance gives the straight-line distance between two coordinates, so
            // any curve travelled between two samples is not counted.
            distance += AMapUtils.calculateLineDistance(trajectoryList[index - 1], trajectoryList[index])
        }
        return distance
    }

    suspend fun getInspectTrajectory(inspect: Inspect): MutableList<LatLng> {
        return withContext(Dispatchers.IO) {
            // Records are used in the order the repository returns them, and points are appended
            // in that order with no sorting here.
            val trajectoryList = DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id)
            val trajectoryPointList: MutableList<LatLng> = mutableListOf()
            if (!trajectoryList.isNullOrEmpty()) {
                for (trajectory in trajectoryList) {
                    val path = trajectory.path

                    // Null or empty paths are skipped, so a record without points adds nothing to
                    // the result.
                    if (path != null && !TextUtils.isEmpty(path)) {
                        // Malformed path text makes the JSONArray constructor throw JSONException,
                        // which propagates out of this coroutine.
                        val pathArray = JSONArray(path)
                        for (pathIndex in 0 until pathArray.length()) {
                            val trajectoryJson: JSONObject = pathArray.optJSONObject(pathIndex)
                            // Each JSON point is turned into an AMapLocation and then into a
                            // LatLng through InspectECloudUtil; for example, two records with 3
                            // and 2 points yield a list of 5.
                            val latLng: LatLng = InspectECloudUtil.aMapLocationToLatLng(InspectECloudUtil.jsonObjectToAMapLocation(trajectoryJson))
                            trajectoryPointList.add(latLng)
                        }
                    }
                }
            }
            // The result is an empty list, not null, when the inspection has no records or no
            // points.
            return@withContext trajectoryPointList
        }
    }

    suspend fun getInspectTrajectory(localInspectId: String): MutableList<LatLng>? {
        // This overload does not switch dispatcher itself; the Inspect overload it calls does.
        val inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return null

        return getInspectTrajectory(inspect)
    }

    suspend fun getFirstTrajectoryPoint(inspect: Inspect): JSONObject? = withContext(Dispatchers.IO) {
        val trajectoryList = DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id)
        // Null is returned when the record list is empty or the first record's path is null or
        // empty; later records are not searched even if they have points.
        if (trajectoryList.isNotEmpty()) {
            // This reads the record at the first index of the repository list, then the first point
            // of that record's path.
            val firstTrajectory = trajectoryList[0]
            val path = firstTrajectory.path
            if (path != null) {
                val pathArray = JSONArray(path)
                if (pathArray.length() > 0) {
                    // The raw point object is returned, so callers read its fields themselves.
                    return@withContext pathArray.optJSONObject(0)
                }
            }
        }
        return@withContext null
    }

    suspend fun getFirstTrajectoryPoint(localInspectId: String): JSONObject? = withContext(Dispatchers.IO) {
        val inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return@withContext null
        return@withContext getFirstTrajectoryPoint(inspect)
    }

    suspend fun getFirstTrajectoryPointTime(inspect: Inspect): Long? = withContext(Dispatchers.IO) {
        val trajectoryList = DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id)
        if (trajectoryList.isNotEmpty()) {
            val firstTrajectory = trajectoryList[0]
            val path = firstTrajectory.path
            if (path != null) {
                val pathArray = JSONArray(path)
                if (pathArray.length() > 0) {
                    val startTrajectory = pathArray.optJSONObject(0)
                    // The point's "time" text is parsed by DateUtils.parseTime, with
                    // TimeUtils.getNowDate() passed as its second argument, and the .time of the
                    // parsed result is returned.
                    val startTrajectoryTimeText = startTrajectory.optString("time")
                    val startTrajectoryTime = DateUtils.parseTime(startTrajectoryTimeText, TimeUtils.getNowDate())
                    return@withContext startTrajectoryTime.time
                }
            }
        }
        return@withContext null
    }

    suspend fun getFirstTrajectoryPointTime(localInspectId: String): Long? = withContext(Dispatchers.IO) {
        val inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return@withContext null
        return@withContext getFirstTrajectoryPointTime(inspect)
    }

    suspend fun getLastTrajectoryPoint(inspect: Inspect): JSONObject? = withContext(Dispatchers.IO) {
        val trajectoryList = DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id)
        if (trajectoryList.isNotEmpty()) {
            // This takes the last record and then the last point of its path, mirroring
            // getFirstTrajectoryPoint; a null or empty path here gives null even when earlier
            // records have points.
            val lastTrajectory = trajectoryList[trajectoryList.lastIndex]
            val path = lastTrajectory.path
            if (path != null) {
                val pathArray = JSONArray(path)
                if (pathArray.length() > 0) {
                    return@withContext pathArray.optJSONObject(pathArray.length() - 1)
                }
            }
        }
        return@withContext null
    }

    suspend fun getLastTrajectoryPoint(localInspectId: String): JSONObject? = withContext(Dispatchers.IO) {
        val inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return@withContext null
        return@withContext getLastTrajectoryPoint(inspect)
    }

    suspend fun getLastTrajectoryTime(inspect: Inspect): Long? = withContext(Dispatchers.IO) {
        val trajectoryList = DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id)
        if (trajectoryList.isNotEmpty()) {
            val lastTrajectory = trajectoryList[trajectoryList.lastIndex]
            val path = lastTrajectory.path
            if (path != null) {
                val pathArray = JSONArray(path)
                if (pathArray.length() > 0) {
                    val lastTrajectoryPoint = pathArray.optJSONObject(pathArray.length() - 1)
                    // The final point's "time" field is parsed the same way as in
                    // getFirstTrajectoryPointTime.
                    val lastTrajectoryTimeText = lastTrajectoryPoint.optString("time")
                    val lastTrajectoryTime = DateUtils.parseTime(lastTrajectoryTimeText, TimeUtils.getNowDate())
                    return@withContext lastTrajectoryTime.time
                }
            }
        }
        return@withContext null
    }

    suspend fun getLastTrajectoryTime(localInspectId: String): Long? = withContext(Dispatchers.IO) {
        val inspect = DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return@withContext null
        return@withContext getLastTrajectoryTime(inspect)
    }
}
