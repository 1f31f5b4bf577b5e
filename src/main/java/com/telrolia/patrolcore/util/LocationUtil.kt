/*
 * Binds to and starts the location service, takes its location callbacks, and stores each reported
 * point as part of a trajectory in the database for the current local inspect id.
 * startLocationService records the inspect id, the scope and the caller's listener before it
 * binds. Once the connection registers this object with the binder, point callbacks arrive here.
 * Each saved point is written in an IO coroutine under a mutex, which either appends to the last
 * trajectory that is not uploaded or inserts a new one, and then the caller is told on the main
 * thread. stopService and onServiceConnected share isBound and stopOnConnect to handle a stop that
 * comes before the connection.
 */
package com.telrolia.patrolcore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.database.entity.Trajectory
import com.telrolia.patrolcore.service.LocationService

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import logger.LogFacade

import androidx.core.content.ContextCompat

import org.json.JSONArray

/**
 * 让需要与定位Service交互的地方都调用这里
 */
internal object LocationUtil : LocationService.LocationPointListener {

    /**
     * Set only when the service connects and cleared when it disconnects; while it is null, the
     * calls made through it do nothing.
     */
    private var inspectLocationBinder: LocationService.InspectLocationBinder? = null

    private var isBound = false

    /** A stop that came before the service connected; it is carried out on connecting. */
    private var stopOnConnect = false

    /**
     * Read through the binder on each access, so it is null before connecting and after
     * disconnecting.
     */
    val nowLocationPoint: AMapLocation?
        get() = inspectLocationBinder?.nowLocation

    /**
     * Holds the first point the service reports; nothing here clears it when the service stops.
     */
    var firstLocationPoint: AMapLocation? = null
        private set

    private var localInspectId: String? = null

    private var coroutineScope: CoroutineScope? = null

    private var locationPointListener: LocationService.LocationPointListener? = null

    /**
     * Makes each read-modify-write of a trajectory's path run alone, so two points saved together
     * cannot read the same path and drop one append.
     */
    private val trajectoryMutex = Mutex()

    /**
     * Yields null when no binder is connected yet.
     */
    fun setLocationStatus(needLocate: Boolean) =
        inspectLocationBinder?.setLocationStatus(needLocate)

    fun startLocationService(
        localInspectId: String?,
        coroutineScope: CoroutineScope,
        locationPointListener: LocationService.LocationPointListener?
    ) {
        try {
            // These fields are set before binding because the connection callback and the later
            // point callbacks read them.
            this.localInspectId = localInspectId
            stopOnConnect = false
            this.locationPointListener = locationPointListener
            this.coroutineScope = coroutineScope
            val intent = Intent(PatrolCore.application, LocationService::class.java)
            PatrolCore.application.bindService(
                intent,
                locationServiceConnection,
                Context.BIND_AUTO_CREATE
            )
            // The service is started as well as bound, so unbinding alone does not end it;
            // stopService also stops it through the binder.
            ContextCompat.startForegroundService(PatrolCore.application, intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun stopService() {
        try {
            // unbindService throws for a connection that is not registered, so it is skipped
            // unless connected. Before the connection there is no binder to stop the service, and
            // a foreground service must not stop before its startForeground, so it stops on
            // connecting.
            stopOnConnect = !isBound
            if (isBound) PatrolCore.application.unbindService(locationServiceConnection)
            inspectLocationBinder?.stopService()
            isBound = false
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private val locationServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBound = true
            inspectLocationBinder = service as LocationService.InspectLocationBinder?
            inspectLocationBinder?.setLocationPointListener(this@LocationUtil)
            // Because isBound is now true, stopService unbinds, stops through the binder and
            // clears stopOnConnect.
            if (stopOnConnect) stopService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isBound = false
            inspectLocationBinder = null
        }
    }

    override fun onGetFirstLocationPoint(aMapLocation: AMapLocation) {
        LogFacade.errorFormat("定位工具监听到获取到了第一个定位点$aMapLocation")
        firstLocationPoint = aMapLocation
        // The first point is forwarded at once, with no database write.
        locationPointListener?.onGetFirstLocationPoint(aMapLocation)
    }

    override fun onSaveLocationPointSuccess(aMapLocation: AMapLocation) {
        LogFacade.errorFormat("定位工具监听到获取了可信度为${aMapLocation.trustedLevel}的定位点$aMapLocation")
        var saveSuccess: Boolean
        // The inspect id is read again inside the coroutine, so a point that arrives while no id
        // is set is dropped without a save.
        coroutineScope?.launch(Dispatchers.IO) {
            val localInspectId = localInspectId ?: return@launch
            saveSuccess = saveLocationPointToDatabase(aMapLocation)
            if (!saveSuccess) {
                LogFacade.errorFormat("轨迹存储出现了一点问题!")
            } else {
                withContext(Dispatchers.Main) {
                    locationPointListener?.onSaveLocationPointSuccess(aMapLocation)
                }
            }
        }
        // This runs without waiting for the launched save, so the listener gets onGetLocationPoint
        // before onSaveLocationPointSuccess.
        locationPointListener?.onGetLocationPoint(aMapLocation)
    }

    fun updateLocalInspectId(localInspectId: String) {
        this.localInspectId = localInspectId
    }

    /**
     * 保存定位到数据库
     *
     * @param location 要保存的定位点
     * @return 是否保存成功
     */
    private suspend fun saveLocationPointToDatabase(location: AMapLocation): Boolean =
        trajectoryMutex.withLock { saveLocationPointLocked(location) }

    private suspend fun saveLocationPointLocked(location: AMapLocation): Boolean {
        val localInspectId = localInspectId ?: return false
        val trajectories =
            DataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(localInspectId)
        // Example: if the rows are [A uploaded, B not uploaded], the point goes onto B; if they
        // are [A uploaded], a new row is inserted; if there are no rows, a new row is inserted as
        // well.
        return if (trajectories.isNullOrEmpty()) {
            insertNewTrajectory(localInspectId, location)
        } else {
            val lastTrajectory = trajectories.last()
            if (lastTrajectory.isUploaded) {
                insertNewTrajectory(localInspectId, location)
            } else {
                appendTrajectory(lastTrajectory, location)
            }
        }
    }

    private suspend fun appendTrajectory(
        lastTrajectory: Trajectory,
        aMapLocation: AMapLocation
    ): Boolean {
        // A null path makes the save fail. The whole JSON array is parsed and written again for
        // each point, so the cost grows with the length of the trajectory.
        val path = lastTrajectory.path ?: return false
        val jsonArray = JSONArray(path)
        jsonArray.put(InspectECloudUtil.aMapLocation2JsonObject(aMapLocation))
        lastTrajectory.path = jsonArray.toString()
        DataBaseUtil.trajectoryRepository.updateTrajectory(lastTrajectory)
        return true
    }

    private suspend fun insertNewTrajectory(
        localInspectId: String,
        location: AMapLocation
    ): Boolean {
        // Without a sys id nothing is inserted, and the false result makes the caller log the
        // failure.
        val sysId = InspectECloudUtil.getSysId() ?: return false
        val jsonArray = JSONArray()
        jsonArray.put(InspectECloudUtil.aMapLocation2JsonObject(location))
        // The id is a random lowercase UUID, and the path starts as a JSON array with one element.
        val newTrajectory = Trajectory(
            UUID.randomUUID().toString().lowercase(Locale.CHINA),
            sysId,
            localInspectId,
            jsonArray.toString(),
            false,
            TimeUtils.nowTimeMillis
        )
        DataBaseUtil.trajectoryRepository.insertTrajectory(newTrajectory)
        return true
    }
}
