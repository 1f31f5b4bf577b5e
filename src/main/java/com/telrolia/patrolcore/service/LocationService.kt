/*
 * Runs as a foreground location service. onStartCommand starts continuous AMap location with this
 * service as the listener, so each fix arrives in onLocationChanged. There, successful fixes
 * become the current point, a weak GPS signal plays a warning sound once, and fixes that pass the
 * filter are sent to the registered LocationPointListener. The very first accepted fix also gets a
 * separate callback. Clients bind to obtain InspectLocationBinder, which holds the service weakly
 * and sets the listener, pauses or resumes handling, reads the current point and stops the
 * service.
 */
package com.telrolia.patrolcore.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import app.common2.LocationBridge
import app.common2.LocationHelper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.util.InspectECloudUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import logger.LogFacade

class LocationService : Service(), CoroutineScope by CoroutineScope(Dispatchers.IO),
                AMapLocationListener {

    //位置监听点
    private var locationPointListener: LocationPointListener? = null

    //现在定位点
    private var nowLocationPoint: AMapLocation? = null

    //高德定位类
    private var aMapLocateUtil = LocationHelper()

    //是否需要定位，默认需要
    private var needLocation = true

    //GPS信号弱声音只播放一次
    private var isGpsSoundPlayed: Boolean = false

    //第一个定位点只回调一次
    private var isFirstLocationPoint: Boolean = true

    //GPS信号弱音频播放类
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Each bind returns a new binder that wraps this service through a weak reference.
     */
    override fun onBind(intent: Intent): IBinder? {
        LogFacade.debugFormat("绑定定位服务")
        return InspectLocationBinder(this)
    }

    /**
     * Resetting both flags means a new service instance plays the weak-signal sound once more and
     * reports a first point again.
     */
    override fun onCreate() {
        super.onCreate()
        isGpsSoundPlayed = false
        isFirstLocationPoint = true
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // While paused through setLocationStatus(false), fixes are only logged; nowLocationPoint
        // is not updated and no callbacks fire.
        if (needLocation) {
            if (aMapLocation != null) {
                // Failed fixes are only logged, so the previous nowLocationPoint is kept.
                if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    // 判断信号弱声音
                    if (aMapLocation.locationType == AMapLocation.LOCATION_TYPE_GPS && aMapLocation.gpsAccuracyStatus == AMapLocation.GPS_ACCURACY_BAD) {
                        //改用GPS定位，并且GPS信号不佳
                        playGpsWeakSound()
                    }
                    // The fix is stored before filtering, so the binder's nowLocation returns the
                    // latest successful fix even when that fix is not saved.
                    nowLocationPoint = aMapLocation
                    // Missing config keys default to 20 and 500, and the elvis fallbacks below
                    // apply the same values when config itself is null.
                    val maxSpeed = InspectECloudUtil.config?.optInt("max_speed", 20)
                    val locAccuracy = InspectECloudUtil.config?.optInt("loc_accuracy", 500)
                    // condition of saving
                    if (
                            (aMapLocation.speed > 0 && aMapLocation.speed < (maxSpeed ?: 20)
                                    && aMapLocation.accuracy < (locAccuracy ?: 500) && !aMapLocation.isMock)
                            || (aMapLocation.trustedLevel <= AMapLocation.TRUSTED_LEVEL_NORMAL)
                    ) {
                        // A fix is accepted if it passes either test. The first test checks speed,
                        // accuracy and mock status: for example, speed 5 with max 20, accuracy 30
                        // under 500, and not mock, is accepted. A stationary fix with speed 0
                        // fails that test and is accepted only if trustedLevel is at most
                        // TRUSTED_LEVEL_NORMAL. The first-point callback runs once per service
                        // instance and always comes before the save callback for the same fix.
                        if (isFirstLocationPoint) {
                            locationPointListener?.onGetFirstLocationPoint(aMapLocation)
                            isFirstLocationPoint = false
                        }
                        //定位点保存
                        locationPointListener?.onSaveLocationPointSuccess(aMapLocation)
                    }
                } else { // 定位异常
                    LogFacade.debugFormat("获取定位点出错,错误码为:${aMapLocation.errorCode},错误信息为:${aMapLocation.errorInfo}")
                }
            }
        } else {
            LogFacade.debugFormat("获取了定位点，但是当前为暂停巡查状态$aMapLocation")
        }
    }

    //开始定位程序
    private fun startLocate() {
        LogFacade.debugFormat("开启高德地图持续定位")
        // Passing this as the listener routes every fix into onLocationChanged.
        aMapLocateUtil.startBackgroundLocation(PatrolCore.application, this, null)
    }

    /**
     * The sound plays at most once per service instance. The MediaPlayer is created on first use
     * and kept until onDestroy releases it.
     */
    fun playGpsWeakSound() {
        if (!isGpsSoundPlayed) {
            if (null == mediaPlayer) {
                mediaPlayer =
                        MediaPlayer.create(applicationContext, R.raw.waterdeviceinspect_gps_weak)
            }
            mediaPlayer!!.start()
            isGpsSoundPlayed = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates stop before the player is released, so no late fix tries to start a
        // released player.
        aMapLocateUtil.stop()
        //释放播放类
        if (null != mediaPlayer) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        LogFacade.debugFormat("定位服务结束")
    }


    /**
     * Each start command puts the service into the foreground and calls startLocate.
     * START_REDELIVER_INTENT asks the system to restart the service with the last intent if it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LocationBridge.startForeground(this)
        LogFacade.debugFormat("定位服务启动为前台服务")
        //启动定位
        startLocate()
        return START_REDELIVER_INTENT
    }

    /**
     * 绑定定位服务
     */
    class InspectLocationBinder(locationService: LocationService) : Binder() {

        /**
         * Because the reference is weak, a client that keeps the binder does not keep a destroyed
         * service alive. Once the service is collected, every member below does nothing or returns
         * null.
         */
        private val locationServiceWeakReference: WeakReference<LocationService>

        init {
            locationServiceWeakReference = WeakReference(locationService)
        }

        /**
         * This exposes the reference itself, so callers must null-check the result of get().
         */
        val locationService: WeakReference<LocationService>
            get() = locationServiceWeakReference

        /**
         * 获取现在的点
         */
        val nowLocation: AMapLocation?
            get() {
                val service = locationServiceWeakReference.get()
                return service?.nowLocationPoint
            }

        /**
         * 设置定位监听，分离业务逻辑
         */
        fun setLocationPointListener(locationPointListener: LocationPointListener) {
            val service = locationServiceWeakReference.get()
            service?.locationPointListener = locationPointListener
        }

        /**
         * 设置定位状态
         */
        fun setLocationStatus(needLocation: Boolean) {
            // This flag is what onLocationChanged checks to pause or resume handling fixes.
            val service = locationServiceWeakReference.get()
            if (service != null) {
                service.needLocation = needLocation
            }
        }

        /**
         * 停止前台服务
         */
        fun stopService() {
            // Leaves the foreground and removes the notification, stops the service, and stops
            // location updates directly. Each step re-reads the weak reference and is skipped if
            // the service is gone.
            val service = locationServiceWeakReference.get()
            service?.stopForeground(true)
            locationServiceWeakReference.get()?.stopSelf()
            locationServiceWeakReference.get()?.aMapLocateUtil?.stop()
        }
    }

    /**
     * 定位回调接口，为了分离业务逻辑
     */
    interface LocationPointListener {

        /**
         * 每次获取定位的地点成功时
         */
        fun onGetLocationPoint(aMapLocation: AMapLocation) {

        }

        /**
         * 获取第一个定位点
         */
        fun onGetFirstLocationPoint(aMapLocation: AMapLocation)

        /**
         * 保存定位点成功
         */
        fun onSaveLocationPointSuccess(aMapLocation: AMapLocation)
    }
}
