/*
 * Owns one system GPS listener: startLocation registers it on the main looper, and stopLocation
 * unregisters it. listener also serves as the started flag. Each fix is wrapped as an AMapLocation
 * and passed to every module bridge that currently has location enabled. serviceRunning is only
 * handed out here; nothing in this object reads or changes it.
 */
package com.telrolia.module_location.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.didi.drouter.api.DRouter
import com.telrolia.module_location.bridge.ModuleBridge
import environment.AppEnvironment
import java.util.concurrent.atomic.AtomicBoolean
import location.AMapLocationWrapper
import logger.LogFacade

/**
 * 定位控制：定位服务运行时向系统申请GPS定位，把每个定位点交给正在定位的模块
 */
object LocationController {

    private val serviceRunning = AtomicBoolean(false)

    @Volatile
    private var listener: LocationListener? = null

    /**
     * 定位服务是否在运行
     */
    fun serviceRunningFlag(): AtomicBoolean = serviceRunning

    fun isLocationStarted(): Boolean = listener != null

    @SuppressLint("MissingPermission")
    fun startLocation() {
        if (listener != null) {
            return
        }
        val locationManager =
            AppEnvironment.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val locationListener = LocationListener { location -> dispatch(location) }
        try {
            // 每2秒一个定位点
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 2000L, 0f, locationListener, Looper.getMainLooper()
            )
            // listener is set only after the request succeeds, so a missing permission leaves
            // isLocationStarted false and a later call can try again.
            listener = locationListener
        } catch (e: SecurityException) {
            LogFacade.errorFormat("没有定位权限:" + e.message)
        }
    }

    fun stopLocation() {
        // Does nothing when no listener is registered, so repeated stops are harmless.
        val locationListener = listener ?: return
        listener = null
        (AppEnvironment.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.removeUpdates(locationListener)
    }

    /**
     * Only modules that are locating right now (isLocationEnable) get the fix.
     */
    private fun dispatch(location: Location) {
        val wrapper = AMapLocationWrapper(AMapLocation(location), true, "")
        // Updates were requested on the main looper, so bridges receive each fix on the main
        // thread.
        DRouter.build(ModuleBridge::class.java).getAllService().forEach { bridge ->
            if (bridge.isLocationEnable()) {
                bridge.locationChange(wrapper)
            }
        }
    }
}
