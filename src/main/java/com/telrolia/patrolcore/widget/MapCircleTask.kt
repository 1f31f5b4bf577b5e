/*
 * Pulses a marker on an AMap map as a TimerTask. setCircle adds two circles with the same center
 * on its first call, an inner stroked one and a fainter outer one; later calls move both and reset
 * their radius. Each run grows only the outer circle, scaling its radius from radius to about
 * three times radius over two durations, then restarts the cycle. If map is null, no circles are
 * drawn and each run changes nothing.
 */
package com.telrolia.patrolcore.widget

import android.graphics.Color
import android.os.SystemClock
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import java.util.TimerTask

/**
 * 类描述：地图上模拟实时定位展示的气泡
 */
class MapCircleTask(val duration: Long = 1000, val map: AMap?) : TimerTask() {

    /**
     * Holds the start of the current pulse cycle in uptime ms; run resets it after two durations.
     */
    private var start: Long = SystemClock.uptimeMillis()
    private var interpolator: Interpolator? = LinearInterpolator()
    private var radius = 30.0
    private var circle: Circle? = null
    private var outSideCircle: Circle? = null

    override fun run() {
        try {
            //根据从插值起始到现在的时间百分比来计算出当前的缩放比例
            val elapsed = SystemClock.uptimeMillis() - start
            val t = elapsed.toFloat() / duration
            val v = interpolator?.getInterpolation(t)
            // With the linear interpolator, the scale is (t + 1) * radius. For example, with
            // duration 1000 and radius 30, 500 ms elapsed gives 45 and 2000 ms gives 90.
            val scaleRange = v?.plus(1)?.times(radius)
            if (scaleRange != null) {
                outSideCircle?.radius = scaleRange
            }
            // The cycle resets only once t exceeds 2, so the outer radius peaks just above three
            // times radius.
            if (t > 2) {
                //重新从头开始
                start = SystemClock.uptimeMillis()
            }
        } catch (e: Throwable) {
            // Any failure is caught so it cannot escape run; an uncaught exception in a TimerTask
            // ends the Timer's thread.
            e.printStackTrace()
        }
    }

    fun setCircle(latLng: LatLng) {
        if (circle == null) {
            circle = map?.addCircle(
                CircleOptions().center(latLng).fillColor(
                    Color.argb(
                        100,
                        255,
                        218,
                        185
                    )
                )
                    .radius(radius).strokeColor(
                        Color.argb(255, 255, 228, 185)
                    ).strokeWidth(5f)
            )

            outSideCircle = map?.addCircle(
                CircleOptions().center(latLng).fillColor(
                    Color.argb(
                        70,
                        255,
                        218,
                        185
                    )
                )
                    .radius(radius).strokeColor(
                        Color.argb(255, 255, 228, 185)
                    ).strokeWidth(0f)
            )
            // The base radius is taken back from the outer circle as added, but only when that
            // circle was created.
            outSideCircle?.let { radius = it.radius }
        } else {
            // The circles are reset to the base radius here, and run then grows the outer one
            // again from its current cycle time.
            circle?.center = latLng
            circle?.radius = radius
            outSideCircle?.center = latLng
            outSideCircle?.radius = radius
        }
    }

}
