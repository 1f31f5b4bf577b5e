/*
 * Lets the user fine-tune a sign-in position by panning a map or picking from a list of nearby
 * places, then posts the chosen PoiItem as an event and closes. Start-up reads the initial
 * coordinates from the launching intent, centres the camera and runs a 1000-metre POI search. Each
 * later camera stop runs a reverse geocode and a new POI search, and their asynchronous results
 * are merged by showPois into one adapter list with the geocoded point first. Tapping a list row
 * moves the camera and sets skipSearch so that move does not rebuild the list. An area picker
 * dialog can move the camera to a chosen region's centre.
 */
package com.telrolia.module_signin.addradjust;

import app.config.AppConfig;
import event.EventMessage;
import widget.DividerItemDecoration;
import region.picker.AreaPickerDialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class OffSiteAddrAdjustActivity extends BaseAMapActivity implements View.OnClickListener, AMap.OnCameraChangeListener, PoiListAdapter.OnPoiSelectedListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    public Intent intent;
    public PoiListAdapter adapter;
    /**
     * Replaced by every searchPoiNearby call, and requestRegeocode uses whichever instance is
     * current, so a POI search must have run before the first reverse geocode.
     */
    public GeocodeSearch geocodeSearch;
    /**
     * Built from the latest successful reverse geocode and kept across later POI searches, so
     * showPois keeps listing it first until another geocode replaces it.
     */
    public PoiItem selectedPoi;
    public AreaPickerDialog areaCodeDialog;
    public Marker centerMarker;
    /**
     * Set by onPoiSelected so the camera stop caused by tapping a list row starts no searches that
     * would reset the list and its selection; cleared after every camera stop whether or not it
     * was used.
     */
    public boolean skipSearch = false;
    /**
     * POIs from the most recent successful search, kept so a later reverse-geocode result can be
     * merged in front of them.
     */
    private ArrayList<PoiItem> lastPois = new ArrayList<>();
    private TextureMapView mapView;

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void setupListeners() {
        // The layout and the launching intent are both taken here rather than in initViews, and
        // initData reads intent, so this must run before initData.
        setContentView(R.layout.activityOffSiteAddrAdjust);

        intent = getIntent();

        initMapView();

        // The centre marker needs the map's projection, so it is added only once the map reports
        // it has loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 添加中心标记
                addCenterMarker();
            }
        });
    }

    @Override
    public void initData() {
        initContentViews();

        // Falls back to fixed default coordinates when the intent carries no LTTD or LGTD extra.
        LatLng center = new LatLng(
                intent.getDoubleExtra("LTTD", 26.05250170),
                intent.getDoubleExtra("LGTD", 119.30507700));

        moveCameraWithZoom(center, defaultZoom);

        // 清空地图上的Marker
        clearMarkers(center);

        // POI搜索
        searchPoiNearby(center);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 地图移动结束
        LatLonPoint centerPoint = new LatLonPoint(
                cameraPosition.target.latitude, cameraPosition.target.longitude);
        LatLng center = new LatLng(
                cameraPosition.target.latitude, cameraPosition.target.longitude);

        // A reverse geocode and a POI search are started together. Their results arrive separately
        // and are merged in onPoiSearched and again in onRegeocodeSearched.
        if (!skipSearch) {
            // 逆地址
            requestRegeocode(centerPoint);
            // POI搜索
            searchPoiNearby(center);
        }
        // Reset unconditionally, so only the single camera stop that follows a list tap is
        // skipped.
        skipSearch = false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // 地图移动中
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_ok) { // 确定

            // getSelectedData returns null when nothing has been picked; the user is then warned
            // and the dialog stays open.
            JSONObject areaCode = areaCodeDialog.getSelectedData();
            if (areaCode == null) {
                showConfirmDialog(AppConfig.strings.optString(
                        "common_notice_nochoiceplace", "请至少选择一个范围"));
                return;
            }
            LatLng areaCenter = new LatLng(
                    areaCode.optDouble("lat"),
                    areaCode.optDouble("lng"));
            // The region's lat/lng are passed through convertFromGps before the camera is moved,
            // and the POI search uses the converted point.
            LatLng center = convertFromGps(areaCenter);

            // 移动地图
            moveCameraWithZoom(center, defaultZoom);

            // POI搜索
            searchPoiNearby(center);

            areaCodeDialog.cancel();
        } else if (id == R.id.tv_cancel) { // 取消
            areaCodeDialog.cancel();
        } else if (id == titleBar.getMoreId()) { // 确定
            // Nothing is posted while the list is empty, since getSelectedPoi then returns null;
            // otherwise the row at the adapter's selected index, row 0 unless another was tapped,
            // is sent.
            PoiItem poiItem = adapter.getSelectedPoi();
            if (poiItem == null) return;

            EventMessage event = new EventMessage("MSG_SIGNIN_POSITION_UPDATE");
            event.put("POIITEM", poiItem);
            EventMessage.post(event);

            finish();
        } else if (id == titleBar.getOtherId()) { // 选择地区
            showAreaCodeDialog();
        }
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
    public void onDestroy() {

        // The dialog and the manually created map view are released before the base class tears
        // down; mapView stays null when aMap already existed in initMapView, and is skipped then.
        if (this.areaCodeDialog != null) {
            areaCodeDialog.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any result code other than 1000, or a null result, leaves the previous list untouched.
        if (rCode != 1000 || result == null) return;
        // getPois may return null, so an empty list is stored instead and showPois can always
        // addAll.
        lastPois = result.getPois() != null ? result.getPois() : new ArrayList<PoiItem>();
        showPois();
    }

    /** Lists the reverse-geocoded point, if any, in front of the last search's POIs. */
    private void showPois() {
        // A fresh list is built each time so the adapter never holds lastPois itself; setItems
        // also resets the selection to row 0, which is the geocoded point when one exists.
        ArrayList<PoiItem> dataList = new ArrayList<>();

        // 逆地址解析得到的当前位置
        if (selectedPoi != null) {
            dataList.add(selectedPoi);
        }
        dataList.addAll(lastPois);

        adapter.setItems(dataList);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        // Codes other than 1000 are ignored silently; only a successful call lacking a formatted
        // address shows the no-data toast.
        if (rcode == 1000) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Picks the most specific non-empty name: building, then neighbourhood, then
                // township, else district. Example: empty building and neighbourhood with township
                // "T" gives the title "T".
                String ad = "";
                if (!TextUtils.isEmpty(result.getRegeocodeAddress().getBuilding())) {
                    ad += result.getRegeocodeAddress().getBuilding();
                } else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getNeighborhood())) {
                    ad += result.getRegeocodeAddress().getNeighborhood();
                } else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getTownship())) {
                    ad += result.getRegeocodeAddress().getTownship();
                } else {
                    ad += result.getRegeocodeAddress().getDistrict();
                }
                String title = AppConfig.strings.optString(
                        "signin_label_regeocode_unknown_place", "无名位置");
                // If even the district is empty, the configured unknown-place label remains the
                // title.
                if (!TextUtils.isEmpty(ad)) title = ad;

                // The item is placed at the point that was queried, not at any location in the
                // returned address, and its snippet is the full formatted address.
                selectedPoi = new PoiItem("222",
                        new LatLonPoint(result.getRegeocodeQuery().getPoint().getLatitude(),
                                result.getRegeocodeQuery().getPoint().getLongitude()),
                        title, result.getRegeocodeAddress().getFormatAddress());

                showPois();

            } else {
                showToast(AppConfig.strings.optString(
                        "signin_notice_placeadjust_poisearch_nodata",
                        "对不起，没有搜索到相关数据！"));
            }
        }
    }

    @Override
    public void onPoiSelected(PoiItem item) {
        // Only the camera moves for the tapped item; skipSearch keeps the resulting camera stop
        // from replacing the list and losing the selection.
        moveToLocation(item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude(),
                defaultZoom);
        skipSearch = true;
    }

    /**
     * 逆地址解析
     */
    public final void requestRegeocode(LatLonPoint centerPoint) {
        // Searches within 200 metres of the point, given in AMap coordinates; the result arrives
        // in onRegeocodeSearched through the geocodeSearch created by the last searchPoiNearby.
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void initMapView() {
        // The map view is created and its onCreate called only when aMap is not already set;
        // initMap and the camera listener are set up either way.
        if (aMap == null) {
            mapView = findViewById(R.id.mapFragment);
            mapView.onCreate(null);
            aMap = mapView.getMap();
        }

        initMap();

        aMap.setOnCameraChangeListener(this);
    }

    public final void initTopBar() {
        // Color.parseColor throws on a malformed configured colour; catching it keeps the title
        // bar's existing colours while the remaining setup still runs.
        try {
            int otherTextColor = Color.parseColor(AppConfig.colors.optString(
                    "signin_button_search_normal_color", "#4ea8ec"));
            int moreTextColor = Color.parseColor(AppConfig.colors.optString(
                    "signin_button_confirm_normal_color", "#4ea8ec"));
            titleBar.setOtherTextColor(otherTextColor);
            titleBar.setMoreTextColor(moreTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBar.setTitleText(AppConfig.strings.optString("signin_label_placeadjust", "地点微调"));
        titleBar.setMoreText(AppConfig.strings.optString("signin_button_placeadjust_confirm", "确定"));
        titleBar.setMoreTextSize(getResources().getDimension(R.dimen.titleMoreTextSize));
        titleBar.setOnOtherClickListener(this);
        titleBar.setOnMoreClickListener(this);
    }

    public final void showAreaCodeDialog() {
        // Any previous dialog is cancelled before a new one is built, so only one picker is live
        // and onDestroy releases the latest.
        if (this.areaCodeDialog != null) {
            areaCodeDialog.cancel();
        }

        areaCodeDialog = new AreaPickerDialog(this);

        // 读取配置参数并设置，没有就用默认值
        areaCodeDialog.setDefaultCode(AppConfig.dialogs.optString(
                "common_dialog_placeadjust_rootareacode", "350000"));

        // The configured comma-separated list becomes the area-code prefixes the picker allows.
        String showAreaCodeStr = AppConfig.dialogs.optString(
                "common_dialog_placeadjust_showareacodes");
        String[] showAreaCodes = showAreaCodeStr.split(",");
        areaCodeDialog.setAllowedPrefixes(showAreaCodes);

        areaCodeDialog.setClickListener(this);
        areaCodeDialog.show();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, R.drawable.dividerDrawable));

        // 如果Item够简单，高度是确定的，打开FixSize将提高性能
        recyclerView.setHasFixedSize(true);
        // Starts with an empty list; showPois fills it once searches return.
        adapter = new PoiListAdapter(null, true);

        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    public final void initContentViews() {
        // 标题
        initTopBar();

        // 列表
        initRecyclerView();
    }

    /**
     * 添加地图中心标记
     */
    private void addCenterMarker() {
        // The marker is pinned to the screen pixel of the camera target, so it stays at the visual
        // centre while the map pans beneath it, and zIndex 1 draws it above other overlays.
        LatLng center = aMap.getCameraPosition().target;

        Point point = aMap.getProjection().toScreenLocation(center);

        IconFontTextView iconView = new IconFontTextView(this);
        iconView.setText("\uE8FC");
        iconView.setTextColor(getResources().getColor(R.color.iconColor));
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(iconView));

        centerMarker = aMap.addMarker(markerOptions);

        centerMarker.setPositionByPixels(point.x, point.y);

        centerMarker.setZIndex(1);
    }

    public final void clearMarkers(LatLng center) {
        // Removes every overlay from the map; the centre marker is added only by addCenterMarker
        // when the map loads.
        aMap.clear();
    }

    /**
     * POI搜索
     */
    private void searchPoiNearby(LatLng center) {
        // Any exception from building or starting the search is swallowed, so the list keeps its
        // previous contents.
        try {

            // 逆地址搜索
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);

            // Empty keyword and city with a '|'-separated list of categories, so results are
            // filtered by category alone.
            PoiSearch.Query query = new PoiSearch.Query("",
                    "生活服务|体育休闲服务|医疗保健服务|商务住宅|政府机构及社会团体|道路附属设施|地名地址信息|风景名胜|公司企业",
                    "");

            query.setPageSize(100);//设置每页最多返回多少条poiitem
            query.setPageNum(1);//设置查询页码
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a 1000-metre circle around the centre; only the first page of up
            // to 100 items is fetched.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), 1000));

            poiSearch.searchPOIAsyn();
        } catch (Exception ignore) {
        }
    }
}
