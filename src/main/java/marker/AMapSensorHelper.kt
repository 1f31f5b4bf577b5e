package marker

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

/**
 * Turns the user's marker with the phone's heading (while the page is resumed) and keeps the map
 * on the user: the first position centres the map, later ones only when asked.
 */
class AMapSensorHelper(context: Context, private val map: AMap) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var marker: Marker? = null
    private var centred = false
    private var locationMode = 1

    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
                sensorManager.registerListener(this@AMapSensorHelper, it, SensorManager.SENSOR_DELAY_UI)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            sensorManager.unregisterListener(this@AMapSensorHelper)
        }
    }

    fun bindMarker(marker: Marker) {
        this.marker = marker
    }

    fun updateLocation(latLng: LatLng, moveCamera: Boolean) {
        if (moveCamera || !centred) {
            centred = true
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        }
    }

    fun move(latLng: LatLng, moveCamera: Boolean) = updateLocation(latLng, moveCamera)

    fun moveToLocation(latLng: LatLng, moveCamera: Boolean) = updateLocation(latLng, moveCamera)

    fun getLocationMode(): Int = locationMode

    /** 1: the map stays north-up and the marker turns; 2: the map turns with the heading. */
    fun setLocationMode(mode: Int) {
        locationMode = mode
        if (mode == 1) map.moveCamera(CameraUpdateFactory.changeBearing(0f))
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        // AMap turns markers counter-clockwise; the heading is clockwise from north.
        val heading = Math.toDegrees(orientation[0].toDouble()).toFloat()
        marker?.rotateAngle = 360f - heading
        if (locationMode == 2) map.moveCamera(CameraUpdateFactory.changeBearing(heading))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
