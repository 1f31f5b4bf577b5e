/*
 * Runs a foreground location service that keeps the CPU awake and drives LocationController while
 * the user is logged in. onCreate clears the destroyed flag, picks a fresh notification id and
 * posts the foreground notification. It then takes the wake lock in a coroutine, marks the
 * controller as running and starts MainAliveService before starting location. onDestroy undoes
 * those steps, and onStartCommand restarts location if it finds it stopped during a logged-in
 * session. The companion's flag and notification state is shared by every instance.
 */
package com.telrolia.module_location.location

import android.app.Notification
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.lifecycle.LifecycleService
import com.telrolia.module_location.alive.service.MainAliveService
import com.telrolia.module_location.alive.util.NotificationFactory
import com.telrolia.module_location.alive.util.WakeLockManager
import java.util.concurrent.atomic.AtomicBoolean
import environment.AppEnvironment
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logger.LogFacade

class ECloudPatrolLocationService : LifecycleService() {

    companion object {

        /**
         * Starts at 0x0E57 and is replaced on each onCreate. The private setter lets other code
         * read the id but not change it.
         */
        var notificationId = 0x0E57
            private set

        /**
         * Built lazily in startForegroundNotification and cleared in onCreate and onDestroy, so
         * each service instance posts a new notification.
         */
        var notification: Notification? = null
            private set
        /**
         * Starts true, so the service reads as destroyed before its first onCreate.
         */
        val destroyedFlag = AtomicBoolean(true)
    }

    private fun startForegroundNotification() {
        // 创建通知
        if (notification == null) {
            notification = NotificationFactory.createNotification(applicationContext)
        }

        // From Android Q the call names the location foreground type. Older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                notificationId,
                notification!!,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            LogFacade.debugFormat("Q定位服务startForeground")
        } else {
            startForeground(notificationId, notification!!)
            LogFacade.debugFormat("定位服务startForeground")
        }
        GlobalScope.launch {
            // The tag must match the one onDestroy releases, or the lock would never be let go.
            WakeLockManager.acquireWakeLock("locationWakeLockTag")
            // onDestroy may already have run its release, so let go of the lock here instead.
            if (destroyedFlag.get()) {
                WakeLockManager.releaseWakeLock("locationWakeLockTag")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        destroyedFlag.set(false)
        // Picks an int in the range 3671 to 96753, because the upper bound 0x179f2 (96754) is
        // exclusive.
        notificationId = Random(System.currentTimeMillis()).nextInt(0x0e57, 0x179f2)
        notification = null
        startForegroundNotification()
        // Set true here and false only at the very end of onDestroy, so it covers the whole span
        // in which this service may start location.
        LocationController.serviceRunningFlag().set(true)
        MainAliveService.start()
        if (AppEnvironment.isLoggedIn()) {
            LogFacade.debugTagged("AliveLocationServiceTag", "定位服务创建")
            LocationController.startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag before the release means an acquire coroutine that finishes later sees
        // true and releases the lock itself.
        destroyedFlag.set(true)
        WakeLockManager.releaseWakeLock("locationWakeLockTag")
        // 停止前台服务--参数：表示是否移除之前的通知
        stopForeground(true)
        notification = null
        LocationController.stopLocation()
        MainAliveService.stop()
        // Cleared only after location and the alive service have stopped, the reverse of the order
        // in onCreate.
        LocationController.serviceRunningFlag().set(false)
        LogFacade.debugTagged("AliveLocationServiceTag", "定位服务结束:${destroyedFlag.get()}")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // When logged out nothing is started, yet the service stays in the foreground until it is
        // destroyed.
        if (AppEnvironment.isLoggedIn()) {
            // The isLocationStarted check keeps repeated start commands from calling startLocation
            // again.
            if (!LocationController.isLocationStarted()) {
                LocationController.startLocation()
                LogFacade.debugTagged(
                    "AliveLocationServiceTag",
                    "定位服务startCommand时发现定位功能未开启，直接开启定位功能"
                )
            }
        } else {
            LogFacade.debugTagged("AliveLocationServiceTag", "定位服务onStartCommand，但是当前未登录！")
        }
        // 服务被杀死后系统不会自动重启
        return START_NOT_STICKY
    }
}
