package com.telrolia.ecloudinspectbase.communication

import androidx.fragment.app.FragmentActivity
import app.bridge.StoreProxy
import app.model.upload.UploadRecord
import com.telrolia.inspect_for_river.database.BralaBexTrajectoryStore
import com.telrolia.module_location.bridge.ModuleBridge
import inspection.InspectConfigUtil
import inspection.InspectUtil
import location.AMapLocationWrapper
import upload.InspectUploadUtil
import upload.SharedPrefsHelper
import upload.TaskItemService
import java.util.UUID

/**
 * A patrol module's bridge to the location service: while the module's patrol runs it gets the
 * fixes and the timer; each successful fix is kept in the track store (StoreProxy) under the
 * patrol's id, which the patrol screen draws and the heartbeat uploads.
 */
abstract class BaseInspectModuleBridge : ModuleBridge {
    abstract fun getInspectUtil(): InspectUtil
    abstract fun getInspectConfigUtil(): InspectConfigUtil
    abstract fun getInspectUploadUtil(): InspectUploadUtil
    abstract fun getIssueUploadUtil(): SharedPrefsHelper
    abstract fun getTrajectoryTimerUploadUtil(): TaskItemService

    override fun isLocationEnable(): Boolean = getInspectUtil().isRunning()

    override fun isTimerEnable(): Boolean = getInspectUtil().isRunning()

    override fun locationChange(aMapLocationWrapper: AMapLocationWrapper) {
        val inspectId = getInspectUtil().getCurrentInspectId()
        val location = aMapLocationWrapper.location
        if (!aMapLocationWrapper.isSuccess || location == null || inspectId.isEmpty()) return
        StoreProxy.ins.insert(UploadRecord().apply {
            recordId = UUID.randomUUID().toString()
            title = inspectId
            latitude = location.latitude
            longitude = location.longitude
            createTime = if (location.time > 0) location.time else System.currentTimeMillis()
        })
    }

    /** When the application starts, the track store is handed to StoreProxy. */
    override fun onActionStateChange(state: Int) {
        if (state == ModuleBridge.STATE_APPLICATION_CREATE) {
            StoreProxy.ins.setDelegate(BralaBexTrajectoryStore())
        }
    }

    override fun aliveServiceOnCreated() {}

    override fun aliveServiceDestroyed() {}

    override fun screenLockActivity(): Class<FragmentActivity> = FragmentActivity::class.java
}
