/*
 * Runs the screen for a patrol that is under way. onCreate reads the local patrol id, the start
 * time and an optional start point from the intent. It then starts location recording, asks
 * InspectPresenter2 to load the track, issues, route and distance, and starts a one-second clock
 * based on server time. Location events reach the main thread through EventMessage: a plain fix
 * moves the position marker, and an "add" event asks for the route and distance again. The public
 * draw methods replace whatever they drew before. The end button hands elapsed minutes and
 * kilometres to the presenter's check, and showEndConfirmDialog and showInspectEndDialog are the
 * two outcomes the page shows.
 */
package com.telrolia.module_tornezo.inspect;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.base.BaseAMapActivity;
import com.telrolia.module_tornezo.broadcast.LockScreenBroadcastReceiver;
import com.telrolia.module_tornezo.detail.IssueDetailActivity;
import com.telrolia.module_tornezo.issue.IssueActivity;
import com.telrolia.module_tornezo.snapshot.SnapShotActivity;
import com.telrolia.module_tornezo.database.entity.InspectIssue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.baseview.BaseView2;
import app.map2.InspectPresenter2;
import app.river.track.ServerTime;
import dialog.MessageDialog;
import event.EventMessage;
import widget.LocationMarker;

/**
 * Desc: 巡河：地图上显示当前位置、已走的轨迹、河段路线和上报的事项，结束时检查最短时长与里程后提交
 */
public class InspectActivity extends BaseAMapActivity<InspectPresenter2> implements BaseView2, View.OnClickListener, AMap.OnMarkerClickListener {

    public TextureMapView mapView;
    public TextView durationView;
    public TextView distanceView;
    public LocationMarker locationMarker;
    /**
     * Both lines are kept so that the next redraw can remove the old polyline before adding a new
     * one.
     */
    public Polyline trajectoryLine;
    public Polyline routeLine;
    /**
     * Owns every issue marker currently on the map, so showPatrolMarkers can clear them all before
     * drawing a new set.
     */
    public List<Marker> issueMarkers = new ArrayList<>();
    //熄屏时显示锁屏页面
    public final LockScreenBroadcastReceiver lockScreenReceiver = new LockScreenBroadcastReceiver();

    //本次巡河的本地记录id
    public String localInspectId;
    //巡河开始时间（服务器时间）
    public long beginTime;
    //已巡里程，米
    public double distance;
    /**
     * Stays null when the intent carried no usable point; it is passed as is to loadRoutePoints.
     */
    public LatLng startLatLng;

    /**
     * Shows the elapsed time once a second by posting itself again. It runs from onCreate until
     * onDestroy removes it.
     */
    public final Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            durationView.setText(formatDuration(getDuration()));
            durationView.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tornezo_inspect);
        localInspectId = getIntent().getStringExtra("localInspectId");
        // With no begin_time extra, the patrol is timed from the moment the screen opens, so the
        // clock starts at 00:00:00.
        beginTime = getIntent().getLongExtra("begin_time", ServerTime.currentTime());
        double lat = getIntent().getDoubleExtra("lttd", 0);
        double lng = getIntent().getDoubleExtra("lgtd", 0);
        // A point of exactly 0,0 counts as "no start point given".
        if (lat != 0 || lng != 0) {
            startLatLng = new LatLng(lat, lng);
        }

        presenter = new InspectPresenter2();
        presenter.attachView(this);

        mapView = findViewById(R.id.tornezo_inspect_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initMap();
        aMap.setOnMarkerClickListener(this);
        durationView = findViewById(R.id.tornezo_inspect_duration);
        distanceView = findViewById(R.id.tornezo_inspect_distance);
        findViewById(R.id.tornezo_inspect_end).setOnClickListener(this);
        findViewById(R.id.tornezo_inspect_locate).setOnClickListener(this);
        findViewById(R.id.tornezo_inspect_issue).setOnClickListener(this);
        findViewById(R.id.tornezo_inspect_snapshot).setOnClickListener(this);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(lockScreenReceiver, screenFilter);

        EventMessage.register(this);
        // The intent's start point takes precedence over the presenter's map center. A latitude of
        // 0 means no usable center, so the camera is not moved.
        LatLng center = startLatLng != null ? startLatLng : presenter.getMapCenter();
        if (center.latitude != 0) {
            moveCameraTo(center);
        }
        //开始记录本次巡河的轨迹
        startLocationService(localInspectId);
        presenter.loadTrack(localInspectId);
        presenter.loadRecords(localInspectId);
        presenter.loadRoutePoints(localInspectId, startLatLng);
        presenter.loadDistance(localInspectId);
        // The first tick runs from the view's message queue, and each tick schedules the next one
        // a second later.
        durationView.post(durationTicker);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view does not follow the activity lifecycle by itself, so this and the pause,
        // save and destroy callbacks forward it by hand.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Stopping the ticker first keeps it from posting again after the activity is gone. The
        // receiver and the event subscription are released to match their registration in
        // onCreate.
        durationView.removeCallbacks(durationTicker);
        unregisterReceiver(lockScreenReceiver);
        EventMessage.unregister(this);
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tornezo_inspect_end) {
            //结束巡河：时长（分钟）与里程（公里）满足规则才提交
            presenter.checkAndSubmit(getDuration() / 60000, distance / 1000, localInspectId);
        } else if (id == R.id.tornezo_inspect_issue || id == R.id.tornezo_inspect_snapshot) {
            //上报问题 / 随手拍，都属于本次巡查
            Intent intent = new Intent(this, id == R.id.tornezo_inspect_issue ? IssueActivity.class : SnapShotActivity.class);
            intent.putExtra("localInspectId", localInspectId);
            startActivity(intent);
        } else if (id == R.id.tornezo_inspect_locate) {
            // Centering needs at least one location fix. Before the first fix the marker is null
            // and the button does nothing.
            if (locationMarker != null && locationMarker.getPosition() != null) {
                moveCameraTo(locationMarker.getPosition());
            }
        }
    }

    /**
     * 定位服务的广播：每个定位点移动当前位置，保存下来的点重绘轨迹与里程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Only two event types are acted on. All other messages on the bus are ignored.
        switch (message.getType()) {
            case "torneZo_op_location":
                AMapLocation location = (AMapLocation) message.getData("torneZo_location");
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // The position marker is created lazily on the first fix and then moved on
                    // every later one.
                    if (locationMarker == null) {
                        locationMarker = new LocationMarker(aMap);
                    }
                    locationMarker.setPosition(latLng);
                }
                break;
            case "torneZo_op_location_add":
                // A newly saved point changes both the route and the total, so both are asked for
                // again.
                presenter.loadRoutePoints(localInspectId, startLatLng);
                presenter.loadDistance(localInspectId);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers carrying an object open the detail page. showPatrolMarkers gives each issue
        // marker its issue id, so markers without one do nothing here.
        if (marker.getObject() != null) {
            Intent intent = new Intent(this, IssueDetailActivity.class);
            intent.putExtra("issue_id", marker.getObject() + "");
            startActivity(intent);
        }
        // Returning false keeps the map's default marker click handling, for example showing the
        // title.
        return false;
    }

    public long getDuration() {
        // Clamped at 0, so if the server clock reads earlier than beginTime the display shows
        // 00:00:00 rather than a negative time.
        return Math.max(0, ServerTime.currentTime() - beginTime);
    }

    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Example: 3725000 ms is 3725 s, shown as 01:02:05. Hours are not wrapped, so 25 hours
        // shows as 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 地图上标出本次巡河上报的事项
     */
    public void showPatrolMarkers(List<InspectIssue> records) {
        // Old markers are removed first, so reloading the list does not stack duplicates.
        for (Marker marker : issueMarkers) {
            marker.remove();
        }
        issueMarkers.clear();
        for (InspectIssue issue : records) {
            // Coordinates are stored as text. An issue whose lttd or lgtd is null or not a number
            // is skipped, and the other issues are still drawn.
            try {
                LatLng latLng = new LatLng(Double.parseDouble(issue.lttd), Double.parseDouble(issue.lgtd));
                Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(issue.tags)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                //点击事项标记打开事项详情
                marker.setObject(issue.id);
                issueMarkers.add(marker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateDistance(Double meters) {
        // The stored metres are what the end button later converts to kilometres. Example: 1234.5
        // shows as "1.23 km".
        distance = meters;
        distanceView.setText(String.format(Locale.CHINA, "%.2f km", meters / 1000));
    }

    /**
     * 重绘已走的轨迹
     */
    public void updateTrajectory(List<LatLng> points) {
        if (trajectoryLine != null) {
            trajectoryLine.remove();
        }
        // The trajectory is drawn wider (12) than the route (8).
        trajectoryLine = aMap.addPolyline(new PolylineOptions().addAll(points).width(12).color(Color.parseColor("#1E88E5")));
    }

    /**
     * 河段的路线
     */
    public void drawRoute(List<LatLng> points) {
        if (routeLine != null) {
            routeLine.remove();
        }
        routeLine = aMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.parseColor("#4CAF50")));
    }

    /**
     * 不满足结束条件时的提示
     */
    public void showEndConfirmDialog(String message) {
        // Showing a fragment dialog on an activity that is closing is avoided.
        if (isFinishing()) {
            return;
        }
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(message)
                .setButtonTexts(getString(R.string.tornezo_inspect_continue))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 已提交：停止定位，结束页面
     */
    public void showInspectEndDialog() {
        // Location is stopped before the finishing check, so recording ends even if the page is
        // already closing.
        postStopLocationEvent();
        if (isFinishing()) {
            return;
        }
        final MessageDialog dialog = new MessageDialog();
        // Not cancelable, so the only way out is the button, which also finishes the activity.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.tornezo_inspect_ended))
                .setButtonTexts(getString(R.string.tornezo_inspect_ok))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }).show(getSupportFragmentManager());
    }
}
