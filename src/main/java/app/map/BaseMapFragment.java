/*
 * Base for map screens built on AMap. A subclass assigns aMap and calls initMap, which registers
 * this fragment for marker clicks, map clicks and info windows and sets the UI controls. The move
 * helpers then position the camera. A marker click remembers the marker so a later map click can
 * hide its info window. Concrete subclasses must supply the InfoWindowAdapter methods, which this
 * class does not implement.
 */
package app.map;

import app.base.Destroyable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 地图fragment基类
 */
public abstract class BaseMapFragment<T extends Destroyable> extends BaseFragment2<T>
        implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

  public static int DEFAULT_ZOOM = 14;

  public AMap aMap;
  public UiSettings uiSettings;
  public Marker selectedMarker;

  /**
   * The move helpers call aMap without a null check, so it must be set first. The camera jumps
   * without animation.
   */
  public void moveToLocation(double latitude, double longitude) {
    LatLng latLng = new LatLng(latitude, longitude);
    moveToLatLng(latLng);
  }

    /**
     * newLatLng recenters the camera and keeps the current zoom level.
     */
    public void moveToLatLng(LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        aMap.moveCamera(cameraUpdate);
    }

    public void moveToLocationWithZoom(double latitude, double longitude, float zoom) {
        LatLng latLng = new LatLng(latitude, longitude);
        moveToLatLngWithZoom(latLng, zoom);
    }

    public void moveToLatLngWithZoom(LatLng latLng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        aMap.moveCamera(cameraUpdate);
    }

  public void initMap() {
    // Does nothing until aMap is assigned, so it must run after the map is obtained.
    if (aMap != null) {
      aMap.setOnMarkerClickListener(this);
      aMap.setInfoWindowAdapter(this);
      aMap.setOnMapClickListener(this);
      uiSettings = aMap.getUiSettings();
      // 设置缩放按钮位置
      uiSettings.setZoomPosition(1);
      // 设置标尺
      uiSettings.setScaleControlsEnabled(true);
      // 不显示缩放
      uiSettings.setZoomControlsEnabled(false);
    }
  }

  @Override
  public void onMapClick(LatLng latLng) {
    // Hides only the info window of the last clicked marker. The reference stays set afterwards.
    if (selectedMarker != null) {
      selectedMarker.hideInfoWindow();
    }
  }

  /**
   * marker点击
   *
   * @param marker 当前点击的marker
   *
   * @return 返回 {@code true} 如果事件已被处理
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    selectedMarker = marker;
    // Returning false leaves the event unconsumed, so the map still applies its own marker-click
    // handling.
    return false;
  }
}
