/*
 * Base for map screens. A subclass assigns aMap and then calls initMap, which registers this
 * activity as the marker-click, info-window and map-click handler and sets the scale bar and
 * zoom-button options. The camera helpers all call moveCamera on aMap, so aMap must be set before
 * any of them runs. onMarkerClick stores the tapped marker in lastMarker, and onMapClick hides
 * that marker's info window, so a tap on empty map closes the open window. The class is abstract,
 * so each subclass supplies the InfoWindowAdapter methods.
 */
package com.telrolia.module_signin.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import app.base.Destroyable;
import app.util.DimensionUtils;

import java.util.List;

/**
 * 带有高德地图的基类
 */

public abstract class BaseAMapActivity<T extends Destroyable> extends BaseActivity<T>
        implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
    /**
     * Static and mutable, so a change here applies to every map screen that reads it.
     */
    public static int defaultZoom = 17;

    /**
     * The subclass must assign this before initMap or any camera helper; initMap does nothing
     * while it is null.
     */
    public AMap aMap;
    public UiSettings uiSettings;

    /**
     * Only the most recently tapped marker is kept, so onMapClick can hide just that one info
     * window.
     */
    public Marker lastMarker;//上一次点击的Marker

    public void moveToLocation(double lat, double lon, float zoom) {
        moveCameraWithZoom(new LatLng(lat, lon), zoom);
    }

    public void initMap() {
        if (aMap != null) {
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(this);

            uiSettings = aMap.getUiSettings();
            // Zoom buttons are placed at the right centre but then switched off, so only gestures
            // zoom the map.
            uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);//缩放按钮的位置
            uiSettings.setScaleControlsEnabled(true);//比例尺控件
            uiSettings.setZoomControlsEnabled(false);//缩放按钮
        }
    }

    public void fitBounds(List<LatLng> listLatLng) {
        // An empty list returns early, because building bounds from no points has nothing to fit.
        if (listLatLng.size() <= 0) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();//创建最小矩形范围
        for (LatLng latLng : listLatLng) {
            boundsBuilder.include(latLng);//添加点到矩形范围
        }
        LatLngBounds bounds = boundsBuilder.build();//创建最小矩形
        //边距
        int pad = DimensionUtils.dpToPx(this, 20f);
        // The 20dp margin is converted to pixels for the screen density, so the outermost points
        // stay that far inside the view edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, pad));//移动到矩形范围中央
    }

    /**
     * GPS坐标转高德坐标
     */
    public LatLng convertFromGps(LatLng latlng) {
        // Converts one point from raw GPS coordinates into the map's own coordinate system, with a
        // new converter built for each call.
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latlng);
        return converter.convert();
    }

    /**
     * 移动镜头到位置
     */
    public void moveCameraToLatLng(LatLng latlng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latlng);
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 移动镜头到位置并缩放
     */
    public void moveCameraWithZoom(LatLng latlng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, zoom);
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (lastMarker != null) {
            lastMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        lastMarker = marker;
        // Returning false keeps the map's default marker-click handling, such as showing the info
        // window, after the marker is recorded.
        return false;
    }

}
