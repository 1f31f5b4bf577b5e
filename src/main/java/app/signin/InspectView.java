package app.signin;

import ui.BaseView2;
import bean.RiverMap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

/**
 * Screen contract for the inspection page. InspectPresenter2 drives it, mostly from its Rx chains
 * after work off the main thread.
 */
public interface InspectView extends BaseView2 {
    void hideProgress();
    void startTimer();
    void refreshRecords();
    void pause();
    void setDistance(Integer distance);
    void setDuration(int duration);
    void showDistance(String distance);
    /**
     * Receives View.VISIBLE or View.GONE.
     */
    void setFinishedVisibility(int visibility);
    void showCount(int number);
    void onUploadDismissed();
    void setUploadProgress(int progress);
    void onInspectStarted();

    void clearMap();
    void showAreaMap(RiverMap riverMap);
    void showRiverMap(RiverMap riverMap);
    void addPolyline(PolylineOptions polylineOptions);
    void drawMarker(LatLng latlng);
    void moveCamera(LatLng latLng, float zoom);
}
