/*
 * Lets the user fine-tune a sign-in location on an AMap map. The camera opens on the LTTD/LGTD
 * point, each finished camera move runs a nearby POI search around the new center, and the results
 * fill a list. Picking a list entry moves the camera there and sets suppressSearch, so that move
 * does not replace the list. When the radius-limit setting is on, centers at least radiusMeters
 * from the LOCLTTD/LOCLGTD origin clear the list instead of searching. The title bar's action
 * button posts the selected POI as an MSG_SIGNIN_POSITION_UPDATE event and finishes; initData
 * reads intent, which setupListeners assigns, so it relies on setupListeners running first.
 */
package com.telrolia.module_signin.addradjust;

import app.config.AppConfig;
import event.EventMessage;

import app.util.DimensionUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import widget.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocaleAddrAdjustActivity extends BaseAMapActivity implements PoiListAdapter.OnPoiSelectedListener, PoiSearch.OnPoiSearchListener, View.OnClickListener, AMap.OnCameraChangeListener {
    /**
     * Created in initRecycler; onPoiSearched, onCameraChangeFinish and onClick all use it without
     * a null check, so they expect initRecycler to have run.
     */
    public PoiListAdapter poiAdapter;
    /**
     * Meters from originLatLng within which searches run when the radius limit is on; also the
     * radius of the optional overlay circle.
     */
    public int radiusMeters;
    /**
     * Reference point for the radius check and the overlay, read from the LOCLTTD/LOCLGTD extras;
     * a missing extra gives 0 for that coordinate.
     */
    public LatLng originLatLng;

    public Intent intent;

    /**
     * Set by onPoiSelected so the camera move it starts skips one search; onCameraChangeFinish
     * clears it after each finished move, so only the next move is skipped.
     */
    public boolean suppressSearch = false;

    /**
     * Placed by screen pixels at the on-screen point of the camera target, not by map coordinates.
     */
    public Marker centerMarker;
    /**
     * Assigned only when setupMap finds aMap still null, which is why onDestroy checks it for
     * null.
     */
    private TextureMapView mapView;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventMessage.register(this);
    }

    @Override
    public void setupListeners() {
        // The content view must be set before setupMap and initRecycler call findViewById on it.
        setContentView(R.layout.activityLocaleAddrAdjust);

        intent = getIntent();

        originLatLng = new LatLng(intent.getDoubleExtra("LOCLTTD", 0), intent.getDoubleExtra("LOCLGTD", 0));

        // Falls back to 3000 meters when the settings lack this key.
        radiusMeters = AppConfig.settings.optInt("signin_map_locate_radius", 3000);
        // setupMap reads originLatLng and radiusMeters for the overlay circle, so both are
        // assigned before this call.
        setupMap();

        initRecycler();

        // The marker waits for the map to load because its screen position comes from projecting
        // the camera target.
        aMap.setOnMapLoadedListener(this::addCenterMarker);
    }

    @Override
    public void initData() {
        // parseColor throws on a malformed color string; the catch then leaves the action text in
        // its existing color.
        try {
            int color = Color.parseColor(AppConfig.colors.optString("signin_button_confirm_normal_color", "#4ea8ec"));
            titleBar.setMoreTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleBar.setTitleText(AppConfig.labels.optString("signin_label_placeadjust", "地点微调"));
        titleBar.setMoreText(AppConfig.labels.optString("signin_button_placeadjust_confirm", "确定"));
        titleBar.setOnMoreClickListener(this);
        titleBar.setMoreTextSize(getResources().getDimension(R.dimen.titleMoreTextSize));

        //最初的定位点
        LatLng ltlg = new LatLng(intent.getDoubleExtra("LTTD", 0), intent.getDoubleExtra("LGTD", 0));
        // The camera starts at LTTD/LGTD, which can differ from the LOCLTTD/LOCLGTD origin used
        // for the radius check.
        moveCameraWithZoom(ltlg, BaseAMapActivity.defaultZoom);

        // Fills the list for the starting point without waiting for a camera move.
        searchPois(ltlg);

    }

    // 地图中心标记
    public final void addCenterMarker() {
        LatLng target = aMap.getCameraPosition().target;
        // Converts the camera target to screen pixels so the marker can be pinned at that screen
        // point.
        Point screenPos = aMap.getProjection().toScreenLocation(target);

        // The icon-font text view is rendered into a bitmap that becomes the marker icon.
        IconFontTextView textView = new IconFontTextView(this);
        textView.setText("\ue8fc");
        textView.setTextColor(getResources().getColor(R.color.iconColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);


        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(textView));

        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.setPositionByPixels(screenPos.x, screenPos.y);
        centerMarker.setZIndex(1.f);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng centerLatLng = cameraPosition.target;
        // Copies the target into a fresh LatLng that the distance check and the search both use.
        LatLng latLng = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
        // With the limit on and radiusMeters at 3000, a center 2500 m from originLatLng searches,
        // while one at exactly 3000 m or at 3200 m shows the toast and empties the list, because
        // the check is a strict less-than.
        if (AppConfig.settings.optBoolean("signin_map_locate_is_need_radius_limit", false)) {
            if (AMapUtils.calculateLineDistance(latLng, originLatLng) < radiusMeters) {
                if (!suppressSearch)
                    searchPois(latLng);
            } else {
                showToast("您已超出微调范围！");
                poiAdapter.setItems(null);
            }
        } else {
            if (!suppressSearch)
                searchPois(latLng);
        }
        // Cleared on every finish, whether or not a search ran, so suppression covers one camera
        // move only.
        suppressSearch = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed search or a null result leaves the current list untouched.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        List<PoiItem> poiItems = poiResult.getPois();
        // Replaces the list contents with this single page of results.
        poiAdapter.setItems(poiItems);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onPoiSelected(PoiItem poiItem) {
        // The flag is set after the move call, so this relies on onCameraChangeFinish arriving
        // later rather than inside moveToLocation.
        moveToLocation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), BaseAMapActivity.defaultZoom);
        suppressSearch = true;
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's action view is handled, and with no selected POI the tap does
        // nothing and the screen stays open.
        if (v.getId() == titleBar.getMoreId()) {
            PoiItem selectedPoi = poiAdapter.getSelectedPoi();
            PoiItem item = selectedPoi;
            if (selectedPoi == null) {
                return;
            }

            // Subscribers receive the chosen POI under the POIITEM key.
            EventMessage msgPosUpdate = new EventMessage("MSG_SIGNIN_POSITION_UPDATE");
            msgPosUpdate.put("POIITEM", item);
            EventMessage.post(msgPosUpdate);

            finish();
        }
    }

    @Override
    public void onDestroy() {

        EventMessage.unregister(this);
        // mapView stays null when aMap was already set before setupMap ran; in that case this
        // activity never called onCreate on a view and destroys none.
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    public final void initRecycler() {
        RecyclerView mRvList = findViewById(R.id.recyclerView);

        //子布局
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        //装饰
        mRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.dividerDrawable));
        //优化
        mRvList.setHasFixedSize(true);
        //adapter
        poiAdapter = new PoiListAdapter(null, false);
        // Selections come back to onPoiSelected.
        poiAdapter.setListener(this);
        mRvList.setAdapter(poiAdapter);
    }

    public final void searchPois(LatLng latLng) {
        // The keyword and city are empty, so only the category list, joined by |, narrows the
        // results; the query asks for page 1 with up to 100 items.
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务|体育休闲服务|医疗保健服务|商务住宅|政府机构及社会团体|道路附属设施|地名地址信息|风景名胜|公司企业", "");
        query.setPageSize(100);
        query.setPageNum(1);

        // Any exception while building or starting the search is caught and ignored, leaving the
        // list as it was.
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to 1000 meters around the given point.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
            // Results arrive later in onPoiSearched.
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {

        }
    }

    public final void setupMap() {
        // The map view is looked up and created only when aMap has not already been supplied.
        if (aMap == null) {
            mapView = findViewById(R.id.mapFragment);
            mapView.onCreate(null);
            aMap = mapView.getMap();
        }

        initMap();

        // From here, each finished camera move reaches onCameraChangeFinish.
        aMap.setOnCameraChangeListener(this);

        // Draws a circle of radiusMeters around originLatLng, the same area the radius check
        // accepts, only when this setting is true; it defaults to false.
        if (AppConfig.settings.optBoolean("signin_map_locate_show_radius_overlay", false)) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(originLatLng);
            circleOptions.radius(radiusMeters);
            circleOptions.fillColor(Color.parseColor("#7Ffcebd0"));
            circleOptions.strokeColor(Color.parseColor("#fcc161"));
            circleOptions.strokeWidth(DimensionUtils.dp2px(this, 1.0F));
            aMap.addCircle(circleOptions);
        }


    }
}
