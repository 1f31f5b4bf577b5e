/*
 * Runs a coroutine loop on the IO dispatcher. Each round uploads every un-uploaded trajectory for
 * the current sysId through TrajectoryUploadUtil, then waits before the next round. onStartCommand
 * launches the loop in the service's own scope, and onDestroy cancels that scope, which ends the
 * loop at its next suspension.
 */
package com.telrolia.patrolcore.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.TrajectoryUploadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logger.LogFacade

/**
 * 巡查轨迹上传服务：定时把本机构未上传的轨迹逐条上传，直到服务被停止
 */
class TrajectoryUploadService : Service(), CoroutineScope by CoroutineScope(Dispatchers.IO) {

    private var uploadJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start keeps the running timer.
        if (uploadJob?.isActive != true) {
            uploadJob = launch {
                while (isActive) {
                    uploadTrajectory()
                    delay(UPLOAD_INTERVAL_MILLIS)
                }
            }
        }
        // START_STICKY asks Android to recreate the service after its process is killed, which
        // runs onStartCommand again and restarts the loop.
        return START_STICKY
    }

    private suspend fun uploadTrajectory() {
        // With no sysId, the round does nothing and the loop still waits for the next round.
        val sysId = InspectECloudUtil.sysId ?: return
        DataBaseUtil.trajectoryRepository.getUnUploadEdTrajectory(sysId).forEach {
            if (!TrajectoryUploadUtil.uploadSingleTrajectory(it)) {
                LogFacade.debugFormat("轨迹上传失败:${it.id}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
        LogFacade.debugFormat("轨迹上报服务结束！")
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms between rounds.
         */
        private const val UPLOAD_INTERVAL_MILLIS = 5 * 60 * 1000L
    }
}
