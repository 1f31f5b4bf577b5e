/*
 * Shows a map with the user's live position and the clock-in points of an inspection task read
 * from the intent extras. onPreInit draws each point as a labelled marker and a radius circle.
 * Both are kept in the view model's lists so they can be cleared before a redraw. It also
 * subscribes a weakly held observer to the cached location LiveData, and each valid fix adds or
 * moves a single position marker and feeds the sensor helper. The MapView is forwarded the
 * activity's create, resume, pause and destroy calls.
 */
package com.telrolia.inspect_for_bralabex.homepage.view.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexHomeMapBinding
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexHomeMapViewModel
import java.lang.ref.WeakReference
import location.AMapLocationWrapper
import location.LocationCache
import location.LocationConverter
import marker.LocationMarkerHelper
import util.DensityUtil

/**
 * 地图查看页面
 */
class BralaBexHomeMapActivity :
    BaseActivity<ActivityBralaBexHomeMapBinding, BralaBexHomeMapViewModel>() {
    lateinit var map: AMap
    fun initMapView() {
        var mapView = viewBinding.mapView
        // Passing null gives the map no saved state to restore. Because map is lateinit, it can
        // only be used after this method has run.
        mapView.onCreate(null)
        map = viewBinding.mapView.map
        viewModel.initSensorHelper(map)
        val settings: UiSettings? = map.getUiSettings()
        if (settings != null) {
            settings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER)
            settings.setScaleControlsEnabled(true)
            //隐藏缩放控件
            settings.setZoomControlsEnabled(false)
            //禁止通过手势旋转地图。
            settings.setRotateGesturesEnabled(false)
            //禁止通过手势倾斜地图。
            settings.setTiltGesturesEnabled(false)
        }
    }


    private val locationMarkerHelper = LocationMarkerHelper()
    private val locationObserver = LocationObserver(WeakReference(this))

    /**
     * The first fix adds the marker and binds it to the sensor helper once; later fixes only move
     * it. Either way, the helper is moved on every fix.
     */
    private fun drawMarker(latLng: LatLng) {
        if (locationMarkerHelper.getMarker() != null) {
            locationMarkerHelper.moveTo(latLng)
        } else {
            locationMarkerHelper.addMarker(map, latLng)
            locationMarkerHelper.getMarker()?.let {
                viewModel.getAMapSensorHelper().bindMarker(it)
            }
        }
        viewModel.getAMapSensorHelper().move(latLng, true)
    }

    /**
     * This is a static nested class that holds the activity weakly, so the forever-registered
     * LiveData does not keep a finished activity reachable. Once the activity has been collected,
     * updates are dropped.
     */
    class LocationObserver(
        val activityWeakReference: WeakReference<BralaBexHomeMapActivity>,
    ) : Observer<AMapLocationWrapper?> {
        override fun onChanged(aMapLocationWrapper: AMapLocationWrapper?) {
            val activity: BralaBexHomeMapActivity = activityWeakReference.get() ?: return
            // Null or invalid fixes are ignored, leaving the marker at its last position.
            if (aMapLocationWrapper != null && aMapLocationWrapper.isValid) {
                activity.drawMarker(
                    LocationConverter.convert(
                        aMapLocationWrapper.location
                    )
                )
            }
        }
    }

    /**
     * Markers are removed and destroyed, while circles are only removed. Clearing the lists
     * afterwards makes a second call a no-op.
     */
    fun clearClockInPointOverlays() {
        viewModel.clockInPointMarkerList.forEach {
            it.remove()
            it.destroy()
        }
        viewModel.clockInPointCircleList.forEach {
            it.remove()
        }
        viewModel.clockInPointCircleList.clear()
        viewModel.clockInPointMarkerList.clear()
    }

    fun showClockInPoints(clockInPointList: List<BralaBexClockInPointResponse>) {
        // Runs through the view's message queue on the UI thread. It clears first, so repeated
        // calls replace the overlays instead of stacking them.
        viewBinding.mapView.post {
            clearClockInPointOverlays()
            clockInPointList.forEach {
                val view = LayoutInflater.from(this).inflate(
                    R.layout.H, null, false
                )
                view.findViewById<TextView>(R.id.X1).text = it.pointName
                view.findViewById<ImageView>(R.id.c0).setImageResource(R.mipmap.d)
                // A missing lat or lng falls back to 0.0 before conversion, and a missing radius
                // falls back to 0.0 below, so such a point is still drawn rather than skipped.
                val convertLatLng = viewModel.convertLat(
                    LatLng(
                        it.lat ?: 0.0,
                        it.lng ?: 0.0
                    )
                )
                // An anchor of 0.5, 0.5 centres the inflated view on the point, which is also the
                // circle's centre.
                val markerOptions = MarkerOptions().position(convertLatLng)
                    .icon(BitmapDescriptorFactory.fromView(view)).anchor(0.5f, 0.5f)
                val clockInMarker = map.addMarker(markerOptions)
                clockInMarker.isClickable = false
                clockInMarker.isDraggable = false
                clockInMarker.`object` = it
                val circleOptions =
                    CircleOptions().center(convertLatLng).radius(it.pointRadius ?: 0.0)
                        .fillColor(
                            Color.parseColor("#7Ffcebd0")
                        ).strokeColor(Color.parseColor("#fcc161"))
                        .strokeWidth(DensityUtil.dpToPx(1))
                val circle = map.addCircle(circleOptions)
                viewModel.clockInPointCircleList.add(circle)
                viewModel.clockInPointMarkerList.add(clockInMarker)
            }

        }
    }

    override fun onPreInit() {
        super.onPreInit()
        lifecycle.addObserver(viewModel.getAMapSensorHelper().lifecycleObserver)
        // With no task in the extras no clock-in points are drawn, but location tracking still
        // starts.
        val inspectTask = viewModel.getInspectTask(intent.extras)
        if (inspectTask != null) {
            showClockInPoints(inspectTask.clockInPointList)
        }
        // observeForever is not tied to the lifecycle, so the matching removeObserver in onDestroy
        // is required.
        LocationCache.instance.liveData().observeForever(locationObserver)
    }

    override fun onNetworkStateChanged(state: NetworkState) {
    }

    override fun getRequestPermissionList(): List<String> {
        return listOf()
    }


    override fun initView() {
        super.initView()
        viewBinding.root.findViewById<View>(R.id.V).setOnClickListener {
            this@BralaBexHomeMapActivity.finish()
        }
        viewBinding.root.findViewById<TextView>(R.id.q3).text = "查看地图"
        initMapView()
    }


    override fun onDestroy() {
        super.onDestroy()
        viewBinding.mapView.onDestroy()
        LocationCache.instance.liveData().removeObserver(locationObserver)
    }

    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }


}
