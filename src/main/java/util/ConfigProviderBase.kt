package util

import api.InspectApi
import app.bridge.StoreProxy
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import longwenupload.InspectUploadHolder
import upload.TaskItemService

/**
 * Sends the track points of a patrol that the track store holds and the server has not got yet, to
 * the address of [config]; once the server took them they are kept as sent.
 */
abstract class ConfigProviderBase : TaskItemService() {
    abstract fun config(): ConfigBase

    override suspend fun uploadTrajectory(taskId: String) {
        InspectUploadHolder.uploading {
            val points = StoreProxy.ins.listByKey(taskId).filter { !it.synced && !it.deleted }
            if (points.isEmpty()) return@uploading
            val list = JsonArray()
            points.forEach {
                list.add(JsonObject().apply {
                    addProperty("id", it.recordId)
                    addProperty("lat", it.latitude)
                    addProperty("lng", it.longitude)
                    addProperty("time", it.createTime)
                })
            }
            val body = JsonObject().apply {
                addProperty("inspectId", taskId)
                add("points", list)
            }
            val sent = runCatching {
                ServiceRegistry.get(InspectApi::class.java).uploadTrajectory(config().trajectoryUrl(), body).success
            }.getOrDefault(false)
            if (sent) {
                points.forEach {
                    it.synced = true
                    StoreProxy.ins.insert(it)
                }
            }
        }
    }
}
