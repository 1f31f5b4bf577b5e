/*
 * Declares the screen operations InspectPresenter2 drives: status values such as distance,
 * duration and report count, pause and upload dialog states, and map drawing of the reference
 * river or route, track polylines, a marker and the camera.
 */
package app.signin;

import mvpview.BaseView2;
import model.RiverMap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

public interface InspectView extends BaseView2 {
    void hideMap();
    void refreshView();
    void showInspectDone();
    void pause();
    void showCount(Integer distance);
    void showDuration(int duration);
    void showDistance(String distance);
    void setSafeUploadVisibility(int visibility);
    void showGauge(int number);
    void showUploadingDialog();
    void dismissUploadingDialog();
    void showProgress(int progress);
    void showError();

    void clearRoute();
    void drawRoute(RiverMap riverMap);
    void drawRiver(RiverMap riverMap);
    void drawPolyline(PolylineOptions polylineOptions);
    void drawMarker(LatLng latlng);
    void moveCamera(LatLng latLng, float zoom);
}
