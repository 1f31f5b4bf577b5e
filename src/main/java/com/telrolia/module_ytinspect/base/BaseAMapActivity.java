/*
 * Gives map screens a shared AMap setup, camera movement and control of a background location
 * service. Subclasses must assign map before calling initMap, which silently does nothing while
 * map is null; animateToLocation also uses map directly. Tracking starts through an explicit
 * foreground-service intent carrying the inspection id, but stops by posting an event-bus message
 * rather than calling stopService.
 */
package com.telrolia.module_ytinspect.base;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_ytinspect.service.LocationService;

import event.EventMessage;
import app.base.BasePresenter2;

public abstract class BaseAMapActivity<T extends BasePresenter2> extends BaseActivity<T> {
    protected AMap map;
    protected UiSettings uiSettings;
    /**
     * Static, so changing it alters the zoom used by every subclass instance in the process.
     */
    public static int zoomLevel = 16;

    /**
     * 移动相机到指定位置
     *
     * @param target 目标位置
     */
    protected void animateToLocation(LatLng target) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, zoomLevel);
        map.animateCamera(cameraUpdate);
    }

    /**
     * 开启定位服务
     */
    public void startLocationService(String localInspectId) {
        Intent intent = new Intent(this, LocationService.class);
        intent.putExtra("localInspectId", localInspectId);
        // On Android 8 and later this becomes startForegroundService, which requires the service
        // to call startForeground shortly after it starts.
        ContextCompat.startForegroundService(this, intent);

    }

    /**
     * 停止定位服务
     */
    public void stopLocationService() {
        EventMessage.post(new EventMessage("ytInspect_op_stop_location"));
    }

    protected void initMap() {
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            this.uiSettings = uiSettings;
            //地图缩放按钮位置
            uiSettings.setZoomPosition(1);
            //显示地图比例尺模块
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            //禁用旋转手势
            uiSettings.setRotateGesturesEnabled(false);
            //禁用倾斜手势
            uiSettings.setTiltGesturesEnabled(false);
        }
    }
}
