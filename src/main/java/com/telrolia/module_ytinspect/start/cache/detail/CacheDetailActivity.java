/*
 * Shows one locally cached inspection record on an AMap map with a details bottom sheet, and lets
 * the user upload or delete it. onCreate creates and attaches the presenter, builds the views and
 * the map, then copies the "localInspectId" extra into a field. Each onResume asks the presenter
 * to load that record. Results come back through the public showDetail and drawing methods, which
 * fill the sheet and draw the route, start and end points and issue markers. Upload goes through
 * an InspectUploader whose success callback finishes the activity. Delete goes through a confirm
 * dialog and presenter.deleteRecord, using the detail saved by showDetail. The map view's
 * lifecycle is driven by forwarding from the activity's own lifecycle methods.
 */
package com.telrolia.module_ytinspect.start.cache.detail;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.base.BaseAMapActivity;
import com.telrolia.module_ytinspect.detail.IssueDetailActivity;
import com.telrolia.module_ytinspect.service.DeleteService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.DimensionUtils;
import com.telrolia.dialog.ConfirmDialog;
import mvpview.StartView;
import inspect.InspectUploader;
import entity.InspectIssue;

public class CacheDetailActivity extends BaseAMapActivity<CacheDetailPresenter> implements StartView, View.OnClickListener, AMap.OnMarkerClickListener, CacheDetailContract.OnIssueCountListener, InspectUploader.UploadListener {
    /**
     * Set in initMap3. It only works if onCreate, onResume, onPause, onDestroy and
     * onSaveInstanceState are each forwarded to it.
     */
    private TextureMapView mapView;

    private BottomSheetDetailLayout bottomSheet;

    /**
     * Issue markers now on the map, kept so drawIssueMarkers can remove them before redrawing;
     * stays null until the first draw.
     */
    private List<Marker> issueMarkers;

    /**
     * Created on each upload click, so it is null until the first upload; onDestroy releases it
     * only when it exists.
     */
    private InspectUploader uploader;

    /**
     * Copied from the intent in initData and read by onResume to reload the record.
     */
    private String localInspectId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (uploader != null) {
            uploader.release();
        }
    }

    private void initToolbar(String subtitle) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(subtitle);
        setSupportActionBar(toolbar);
    }

    /**
     * Runs after initViews in onCreate, so the presenter is already attached and the field is set
     * before the first onResume reads it.
     */
    private void initData() {
        Intent intent = getIntent();
        String localInspectId = intent.getStringExtra("localInspectId");
        // The local variable shadows the field, so the qualified name is needed to assign the
        // field.
        CacheDetailActivity.this.localInspectId = localInspectId;
        presenter.setInspectId(localInspectId);
    }

    /**
     * The layout must be set before any findViewById; initMap3 runs last because it looks up the
     * map and bottom_sheet views.
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.ytinspect_activity_cachedetail);
        bottomSheet = findViewById(R.id.bottomSheet);
        initToolbar(getString(R.string.ytinspect_cache_title));
        // 上传按钮
        findViewById(R.id.atvUpload).setOnClickListener(this);
        // 删除按钮
        findViewById(R.id.atvDelete).setOnClickListener(this);
        initMap3(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Each upload click builds a new InspectUploader with this activity as its listener; the
        // id is read again from the intent rather than from the field.
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.atvUpload) {
            uploader = new InspectUploader();
            Intent intent = getIntent();
            String localInspectId = intent.getStringExtra("localInspectId");
            uploader.upload(localInspectId, getSupportFragmentManager(), this);
        } else if (id == R.id.atvDelete) {
            // 删除记录
            showDeleteDialog();
        }
    }


    /**
     * OK deletes through the presenter using the record from the last showDetail; before any
     * detail is loaded it shows the error toast instead. Both buttons dismiss the dialog first.
     */
    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getResources().getString(R.string.riverinpsect_storagerecord_delele))
                .setButtonTexts(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        if (detail != null) {
                            presenter.deleteRecord(detail.record);
                        } else {
                            showDeleteError();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void onUploadSuccess() {
        hideLoadingDialog();
        showToast(getString(R.string.ytinspect_upload_success));
        finish();
    }


    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CacheDetailPresenter();
        presenter.attachView(this);
        initViews(savedInstanceState);
        initData();
    }

    @Override
    public void onLoading() {
        showLoadingDialog2();
    }

    @Override
    public void onIssueSelected(InspectIssue issue) {
        openIssueDetail(issue);
    }


    @Override
    public void onResume() {
        presenter.loadRecord(localInspectId);
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public void drawStartPoint(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ytinspect_cachedetail_start)));
        map.addMarker(markerOptions);
    }

    public void drawEndPoint(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ytinspect_cachedetail_end)));
        map.addMarker(markerOptions);
    }


    /**
     * 轨迹复现
     *
     * @param latLngs 位置列表
     */
    public void drawTrajectory(List<LatLng> latLngs) {
        if (latLngs.size() <= 0) {
            return;
        }
        animateToLocation(latLngs.get(latLngs.size() - 1));
        // 起点
        drawStartPoint(latLngs.get(0));
        // 轨迹线
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(DimensionUtils.dp2px(this, 2)).color(Color.GREEN);
        polylineOptions.addAll(latLngs);
        map.addPolyline(polylineOptions);
        // 终点
        drawEndPoint(latLngs.get(latLngs.size() - 1));

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }
        final LatLngBounds bounds = boundsBuilder.build();
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int padding = DimensionUtils.dp2px(getApplicationContext(), 30F);
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                        padding, padding, padding,
                        mapView.getHeight()
                                - (findViewById(R.id.bottom_sheet).getTop())
                                + padding));
            }
        }, 100);
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoadingDialog();
    }

    public void showDeleteError() {
        showToast("删除失败，请重试！");
    }

    /**
     * Starts DeleteService, then closes this screen.
     */
    public void finishAfterDeleteService() {
        Intent intent = new Intent(this, DeleteService.class);
        startService(intent);
        finish();
    }

    /**
     * Removes the old markers first, so repeated showDetail calls do not stack markers. Each new
     * marker stores its InspectIssue as its object, and onMarkerClick reads it back. Icons are
     * centred on the point by the 0.5 anchor.
     */
    public void drawIssueMarkers(List<InspectIssue> issues) {
        if (issueMarkers == null) {
            issueMarkers = new ArrayList<>();
        } else {
            for (Marker marker : issueMarkers) {
                marker.remove();
            }
            issueMarkers.clear();
        }
        MarkerOptions markerOption;
        for (int i = 0; issues != null && i < issues.size(); i++) {
            // lat and lng are strings. A non-numeric value throws NumberFormatException and a null
            // one throws NullPointerException. A null issues list draws no markers.
            LatLng latLng = new LatLng(Double.parseDouble(issues.get(i).lat),
                    Double.parseDouble(issues.get(i).lng));
            markerOption = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ytinspect_inspect_issue)))
                    .anchor(0.5f, 0.5f);
            Marker marker = map.addMarker(markerOption);
            marker.setObject(issues.get(i));
            issueMarkers.add(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        openIssueDetail((InspectIssue) object);
        return false;
    }

    /**
     * Only the issue id is passed, under the key "issue_id".
     */
    public void openIssueDetail(InspectIssue issue) {
        if (issue == null) {
            return;
        }
        Intent intent = new Intent(this, IssueDetailActivity.class);
        intent.putExtra("issue_id", issue.id);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The map must be taken from mapView before initMap and the marker listener are set. A last
     * location with latitude 0 is treated as absent and skipped. The posted runnable runs after
     * layout and sets the map's centre point to half the width and half the top of bottom_sheet:
     * width 1080 and sheet top 1200 give (540, 600), so centring targets the area above the sheet.
     */
    protected void initMap3(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (mapView != null) {
            map = mapView.getMap();
        }
        initMap();
        map.setOnMarkerClickListener(this);
        LatLng lastLocation = presenter.getLastLocation();
        if (lastLocation.latitude != 0) {
            animateToLocation(lastLocation);
        }
        mapView.post(new Runnable() {
            @Override
            public void run() {
                map.setPointToCenter(mapView.getWidth() / 2, findViewById(R.id.bottom_sheet).getTop() / 2);
            }
        });
    }

    /**
     * Last loaded record info; stays null until showDetail runs, and the delete dialog checks for
     * that.
     */
    private CacheDetailModel.IssueCountInfo detail;

    /**
     * A null issue list counts as 0 issues. Distance is divided by 1000 and formatted with two
     * decimals plus "km", so 1500 shows "1.50km" and 800 shows "0.80km".
     */
    public void showDetail(CacheDetailModel.IssueCountInfo detail) {
        this.detail = detail;
        //展示底部详情
        bottomSheet.bindData(detail.record,
                detail.issues == null ? 0 : detail.issues.size(),
                new DecimalFormat("#0.00").format(detail.distance / 1000.0) + "km");
        //设置问题列表数据
        bottomSheet.setIssues(detail.issues, this);
        // 问题点标记
        drawIssueMarkers(detail.issues);
    }
}
