/*
 * Shows one locally cached inspection, identified by the "localInspectId" intent extra, on an AMap
 * map with a BottomSheetDetailLayout over it. onCreate builds the views and the map, then asks
 * CacheDetailPresenter to load the trajectory; every onResume asks it to load the record.
 * drawTrajectory and showDetail are public and not called within this class. showDetail keeps the
 * data in currentDetail, fills the sheet and redraws the issue markers, whose clicks open an issue
 * screen by class name. The view with id h starts an InspectReportUploader run whose callbacks
 * drive the loading dialog and close the screen. The view with id f asks for confirmation and then
 * hands the record to the presenter.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.base.BaseAMapActivity;

import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.SnapShot;
import app.river.track.InspectReportUploader;
import app.baseview.BaseView2;
import dialog.MessageDialog;
import util.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheDetailActivity extends BaseAMapActivity<CacheDetailPresenter> implements BaseView2,
        View.OnClickListener, AMap.OnMarkerClickListener, CacheRecordAdapter.RecordClickListener,
        CacheListAdapter.ListClickListener, InspectReportUploader.UploadCallback {

    /**
     * Started from the view with id h; it reports back through the UploadCallback methods below
     * and is released in onDestroy.
     */
    public InspectReportUploader deleteHelper = new InspectReportUploader();

    public TextureMapView mapView;

    public BottomSheetDetailLayout bottomSheet;

    /**
     * Set by showDetail; while it is still null, confirming the dialog in confirmDelete only shows
     * a failure toast.
     */
    public CacheDetailModel.CacheDetailData currentDetail;
    public String localInspectId;
    /**
     * Markers from the last drawIssueMarkers call, kept so the next call can remove them; created
     * on first use.
     */
    public List<Marker> markers;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.w) {
            onBackPressed();
        } else if (id == R.id.h) {
            // Takes the id from the intent again; it is the same extra that initData stores in
            // localInspectId.
            deleteHelper.startUpload(
                    getIntent().getStringExtra("localInspectId"),
                    getSupportFragmentManager(),
                    this
            );
        } else if (id == R.id.f) {
            confirmDelete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CacheDetailPresenter();
        presenter.attachView(this);

        // Order matters: initViews sets the content view that initMap4 searches, and initData
        // stores localInspectId before onResume passes it to loadRecord.
        initViews();
        initMap4(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView gets its lifecycle calls forwarded by hand here and in onCreate, onPause,
        // onResume and onSaveInstanceState.
        mapView.onDestroy();
        deleteHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so coming back from a
        // detail screen starts a fresh record load.
        presenter.loadRecord(localInspectId);
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    public void initMap4(Bundle savedInstanceState) {
        mapView = findViewById(R.id.N);
        mapView.onCreate(savedInstanceState);
        // aMap is taken from the view only while still null; initMap runs after, so it sees a map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initMap();

        aMap.setOnMarkerClickListener(this);
        LatLng goTo = presenter.getMapCenter();
        // A latitude of exactly 0 counts as no center, and the camera is left where it is.
        if (goTo.latitude != 0) {
            moveCameraTo(goTo);
        }

        mapView.post(new Runnable() {
            @Override
            public void run() {
                // Sets the map's center point to half the width and half the top of sheet view k,
                // i.e. the middle of the area above the sheet. E.g. a width of 1080 and a k top of
                // 1200 give (540, 600).
                aMap.setPointToCenter(
                        mapView.getWidth()  / 2,
                        findViewById(R.id.k).getTop() / 2
                );
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Issue markers carry their InspectIssue. Start and end markers carry no object, so the
        // cast yields null and openIssueDetail returns early.
        InspectIssue object = (InspectIssue) marker.getObject();
        openIssueDetail(object);
        // Returning false lets AMap apply its default marker-click handling as well.
        return false;
    }

    private void initViews() {
        setContentView(R.layout.c);

        bottomSheet = findViewById(R.id.j);

        setupToolbar(getString(R.string.b));
        findViewById(R.id.h).setOnClickListener(this);
        findViewById(R.id.f).setOnClickListener(this);
    }

    private void initData() {
        localInspectId = getIntent().getStringExtra("localInspectId");
        presenter.loadTrajectory(localInspectId);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        toolbar.findViewById(R.id.w).setOnClickListener(this);
        ((TextView) findViewById(R.id.B0)).setText(title);
        setSupportActionBar(toolbar);
    }

    public final void confirmDelete() {
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getResources().getString(R.string.a))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l),
                        getString(com.telrolia.ecloudbase.R.string.b))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (currentDetail != null) {
                            presenter.uploadRecord(currentDetail.record);
                        } else {
                            showToast("删除失败！");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).showDialog(getSupportFragmentManager());

    }

    public void showDetail(CacheDetailModel.CacheDetailData detail) {
        this.currentDetail = detail;

        // The issue count, 0 when the list is null.
        int pointCount = detail.issues == null ? 0 : detail.issues.size();
        // The distance is divided by 1000 and shown with two decimals, e.g. 1500 gives "1.50" and
        // then "1.50km".
        String distance = new DecimalFormat("#0.00").format(detail.distance / 1000.0);
        bottomSheet.showDetail(detail.record, pointCount, distance + "km");
        bottomSheet.setIssues(detail.issues, this);
        bottomSheet.setRecords(detail.snapShots, this);

        drawIssueMarkers(detail.issues);
    }

    public void drawIssueMarkers(List<InspectIssue> issueList) {
        // Old markers are removed from the map before redrawing, so repeated loads on resume do
        // not stack duplicates.
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            for (Marker marker: markers) {
                marker.remove();
            }
            markers.clear();
        }

        Marker marker;
        LatLng pointPosition;
        // A null list just leaves the map without issue markers. lttd and lgtd are parsed as
        // latitude and longitude; a null or non-numeric value throws and stops drawing the
        // remaining issues.
        for (int i = 0; issueList != null && i < issueList.size(); i++) {
            pointPosition = new LatLng(
                    Double.parseDouble(issueList.get(i).lttd),
                    Double.parseDouble(issueList.get(i).lgtd)
            );
            // anchor(0.5f, 0.5f) centers the icon on the point.
            marker = aMap.addMarker(new MarkerOptions()
                    .position(pointPosition)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.k)
                    )).anchor(0.5f, 0.5f)
            );
            // Attached so onMarkerClick can recover the issue.
            marker.setObject(issueList.get(i));
            markers.add(marker);
        }
    }


    @Override
    public void onFailure(Throwable e) {
        hideLoadingDialog();
        showToast(getString(R.string.Q));
    }

    @Override
    public void onSuccess() {
        hideLoadingDialog();
        showToast(getString(R.string.R));
        finish();
    }

    /**
     * Shows the loading dialog that onSuccess and onFailure later hide.
     */
    @Override
    public void onUploadComplete() {
        showLoadingDialog2();
    }

    @Override
    public void onItemClick(InspectIssue issue) {
        openIssueDetail(issue);
    }

    public void showDeleteFailed() {
        showToast("删除失败，请重试！");
    }

    public void showDeleteSucceeded() {
        showToast("删除成功！");
        finish();
    }

    public void openIssueDetail(InspectIssue issue) {
        if (issue == null) {
            return;
        }
        // By name: the issue detail screen comes into the build with the deal-now job.
        Intent intent = new Intent().setClassName(this, "com.telrolia.module_tornezo.detail.IssueDetailActivity");
        intent.putExtra("issue_id", issue.id);
        startActivity(intent);
    }

    /**
     * Opened by class name; it passes only the snapshot's id.
     */
    @Override
    public void onItemClick(SnapShot snapShot) {
        // By name: the snapshot detail screen comes into the build with the snapshot job.
        Intent intent = new Intent().setClassName(this, "com.telrolia.module_tornezo.snapshot.detail.SnapShotDetailActivity");
        intent.putExtra("snapshot_id", snapShot.id);
        startActivity(intent);
    }

    public void drawTrajectory(List<LatLng> pointList) {
        // An empty list draws nothing. Otherwise a start marker goes at the first point, a 2 dp
        // opaque green polyline goes through all points and an end marker goes at the last point.
        if (pointList.size() <= 0) {
            return;
        }
        // 显示最后一个点
        moveCameraTo(pointList.get(pointList.size() - 1));
        drawStartPoint(pointList.get(0));

        PolylineOptions options = new PolylineOptions();
        options.width(DensityUtils.dpToPx(this, 2)).color(0xff00ff00);
        options.addAll(pointList);
        aMap.addPolyline(options);

        // End point
        drawEndPoint(pointList.get(pointList.size() - 1));

        // The bounds cover every point so the final camera fits the whole path.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point: pointList) {
            builder.include(point);
        }
        final LatLngBounds bounds = builder.build();

        // Delayed 100 ms so mapView and view k have been laid out. The bottom inset adds the part
        // of the map covered by the sheet. E.g. a map height of 1800, a sheet top of 1200 and 90
        // px padding give a bottom inset of 690 px.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int padding = DensityUtils.dpToPx(getApplicationContext(), 30);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                        bounds,
                        padding, // 左侧内边距 px
                        padding, // 右侧内边距 px
                        padding, // 顶部内边距 px
                        mapView.getHeight() - findViewById(R.id.k).getTop() + padding // 底部内边距 px
                ));
            }
        }, 100);
    }

    /**
     * Start and end markers are not kept in markers, so drawIssueMarkers never removes them.
     */
    public void drawStartPoint(LatLng startPoint) {
        aMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.d)
                ))
        );
    }

    public void drawEndPoint(LatLng endPoint) {
        aMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.c)
                ))
        );
    }
}
