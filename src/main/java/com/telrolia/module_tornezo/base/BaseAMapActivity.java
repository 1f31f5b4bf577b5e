/*
 * Base activity for map screens built on AMap. A subclass assigns aMap and then calls initMap to
 * set the zoom-position, scale, zoom-button, rotate and tilt controls. moveCameraTo animates the
 * camera to a point at the shared zoomLevel. Location collection is started by launching
 * LocationService in the foreground with an inspection id, but it is stopped only indirectly, by
 * posting an EventMessage for listeners to act on.
 */
package com.telrolia.module_tornezo.base;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_tornezo.service.LocationService;

import event.EventMessage;
import app.base.Destroyable;

public abstract class BaseAMapActivity<T extends Destroyable> extends BaseActivity<T> {

    public AMap aMap;
    public UiSettings uiSettings;

    //地图zoom
    public static int zoomLevel = 16;

    //初始化地图
    public void initMap() {
        // aMap must be assigned before this call; when it is still null, nothing is configured and
        // uiSettings stays null.
        if (aMap != null) {
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomPosition(1);
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
        }
    }

    //移动视角到指定点
    public void moveCameraTo(LatLng latLng) {
        // aMap is dereferenced without a check here, so initMap's precondition applies as well.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        aMap.animateCamera(cameraUpdate);
    }

    //启动采集服务
    public void startLocationService(String localInspectId) {
        Intent mIntent = new Intent(this, LocationService.class);
        mIntent.putExtra("localInspectId", localInspectId);
        // ContextCompat picks startForegroundService or startService depending on the platform
        // level.
        ContextCompat.startForegroundService(this, mIntent);
    }

    //发布结束采集事件
    public void postStopLocationEvent() {
        EventMessage.post(new EventMessage("torneZo_op_stop_location"));
    }
}
