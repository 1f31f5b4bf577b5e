/*
 * Runs one patrol session on an AMap map: it draws the walked track, shows reported issues as
 * markers, times the session and ends it with a choice between keeping the record and uploading
 * it. onCreate sets up the views, then the map, then the data, and that order matters because
 * initMap2 reads mapTypeButton and initData uses mapView. Location fixes arrive as EventMessages
 * in onEventMainThread, which feeds onLocationAdded, then drawTrajectory and drawMarker. The
 * presenter is keyed by localInspectId and calls back into restoreTrajectory, showIssueMarkers and
 * updateDistance. Pausing, resuming and stopping reach the location and upload side only through
 * posted EventMessage actions.
 */
package com.telrolia.module_ytinspect.inspect;

import presenter.InspectPresenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.base.BaseAMapActivity;
import com.telrolia.module_ytinspect.detail.IssueDetailActivity;
import com.telrolia.module_ytinspect.issue.DailyCleanActivity;
import com.telrolia.module_ytinspect.issue.IssueActivity;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.ecloudinspectbase.widget.LabelView;
import com.telrolia.module_ytinspect.widget.patrolbottom.CircleView;
import com.telrolia.module_ytinspect.widget.patrolbottom.PatrolBottomLayout;
import com.telrolia.module_ytinspect.widget.patroltop.InspectTopView;
import com.telrolia.widget.view.AlphaImageButton;

import permission.PermissionActions;
import permission.PermissionListener;
import permission.PermissionRequester;

import core.TimeUtil;
import core.TrajectoryUploader;
import core.SafeUploadManager;
import util.PreferenceHelper;

import widget.LocationMarker;

import listener.PatrolBottomListener;

import mvpview.StartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common2.AppContext;

import utils.GpsUtils;
import app.util.DimensionUtils;

import event.EventMessage;

import entity.InspectIssue;

import com.telrolia.dialog.ConfirmDialog;

import config.MapKeys;

/**
 * Desc: 巡检
 */

public class InspectActivity extends BaseAMapActivity<InspectPresenter> implements StartView, View.OnClickListener, PatrolBottomListener, AMap.OnMarkerClickListener, TrajectoryUploader.Callback {

    /**
     * Read from the launching intent in initData. It keys every presenter call, the uploader and
     * the extras passed to the report screens.
     */
    private String localInspectId; // 本次巡检记录id

    // 高德
    private TextureMapView mapView;
    private AlphaImageButton mapTypeButton;
    /**
     * Grows by one point per added location fix. restoreTrajectory clears it and refills it, and
     * drawTrajectory always redraws the whole list.
     */
    public List<LatLng> trajectoryPoints = new ArrayList<>();
    private LocationMarker locationMarker; // 位置标记
    private Polyline trajectoryLine; // 轨迹线

    InspectTopView inspectTopView;
    PatrolBottomLayout patrolBottomLayout;
    /**
     * Set only in stopInspect. onDestroy tears down the location service, the trajectory upload
     * and SafeUploadManager only when this is true, so leaving the screen any other way does not
     * stop them here.
     */
    private boolean isStopped = false;
    /**
     * Toggled only by onEventClick, which flips the pause or resume button state.
     */
    private volatile Boolean isPaused = false; // 巡检状态
    /**
     * Built lazily on the first failed GPS check and reused afterwards, so repeated checks never
     * stack dialogs.
     */
    private ConfirmDialog gpsDialog; // gps提示弹窗

    /**
     * Defaults to now when the intent carries no start time, so the timer then starts at zero.
     */
    private long beginTime; // 巡检开始时间
    private TrajectoryUploader trajectoryUploader;

    // 申请定位权限
    private void requestLocationPermission() {
        // On grant, starts location tracking for this session. On denial, shows a dialog whose
        // settings button leads to retryLocationPermission, which calls this method again after
        // the user returns, so the request repeats until it is granted or the user cancels.
        PermissionRequester.with(this)
                .runtime()
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> results) {
                        startLocationService(localInspectId);
                    }
                })
                .onDenied(new PermissionListener<List<String>>() {
                    @Override
                    public void onAction(List<String> results) {
                        // The app name fills both placeholders of the denial text.
                        showPermissionDeniedDialog(String.format(getString(R.string.base_locate_permission_denied_tips), GpsUtils.getAppName(InspectActivity.this), GpsUtils.getAppName(InspectActivity.this)));
                    }
                })
                .start();
    }

    // 显示定位权限被拒绝弹窗
    private void showPermissionDeniedDialog(String tips) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(tips);
        dialog.setButtons(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting));
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转系统权限管理界面
                dialog.dismiss();
                // Opens the system permission settings; the re-request happens only when the user
                // comes back from there.
                retryLocationPermission();
            }
        });

        dialog.show(getSupportFragmentManager());
    }

    // 权限被拒绝时，重新请求
    private void retryLocationPermission() {
        PermissionRequester.with(this)
                .runtime()
                .setting()
                .onComeback(new PermissionActions.Action() {
                    @Override
                    public void onAction() {
                        requestLocationPermission();
                    }
                }).start();
    }

    /**
     * Created on the first showIssueMarkers call; holds the markers drawn for the current issue
     * list.
     */
    private List<Marker> issueMarkers;

    // 结束
    public void stopInspect() {
        // Stops timing and location before the dialog appears, so the session is frozen whichever
        // button is chosen. isStopped makes onDestroy finish the teardown.
        isStopped = true;
        inspectTopView.stopTiming();
        stopLocationService();
        EventMessage.post(new EventMessage("ytInspect_op_stop_trajectoryupload"));
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setButtons(getString(R.string.ytinspect_save_to_cache), getString(R.string.ytinspect_upload));
        confirmDialog.setMessage(Html.fromHtml(getString(R.string.ytinspect_inspect_finish_tips)).toString());
        confirmDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Keeps the record without uploading. Because isStopped is already set, onDestroy
                // still stops the services.
                finish(); // 暂存
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                uploadTrajectory();
            }
        });
        confirmDialog.show(getSupportFragmentManager());
    }

    // 上传文件
    private void uploadTrajectory() {
        // A new uploader is made per attempt and kept so onDestroy can release it. Passing this as
        // the callback routes success to onUploadSuccess.
        trajectoryUploader = new TrajectoryUploader();
        trajectoryUploader.start(localInspectId, getSupportFragmentManager(), this);
    }

    @Override
    public void onUploadSuccess() {
        hideLoadingDialog();
        showToast(getString(R.string.ytinspect_upload_success));
        finish();
    }

    //显示上传失败弹窗
    private void showUploadFailedDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.ytinspect_inspect_upload_failed));
        dialog.setButtons(getString(R.string.base_ok));
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only button closes the screen, so a failed upload also ends the session
                // screen.
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    // 初始化数据
    private void initData() {
        localInspectId = getIntent().getStringExtra("localInspectId");
        // The timer shows time since the original start. For example, a begin_time 10 minutes ago
        // makes the timer begin at 00:10:00 when the activity is recreated.
        beginTime = getIntent().getLongExtra("begin_time", TimeUtil.now());
        requestLocationPermission();
        presenter.loadIssues(localInspectId);
        inspectTopView.startTiming(TimeUtil.now() - beginTime);
        double lttd = getIntent().getDoubleExtra("lttd", 0);
        double lgtd = getIntent().getDoubleExtra("lgtd", 0);
        // A zero on either axis counts as no starting coordinate, so a real zero latitude or
        // longitude is also passed as null.
        LatLng latLng = lttd != 0 && lgtd != 0 ? new LatLng(lttd, lgtd) : null;
        // Posting to mapView queues the trajectory load behind work already on the UI thread, so
        // it runs after onCreate finishes.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadTrajectory(localInspectId, latLng);
            }
        });
    }

    // 添加位置（定位）
    private void onLocationAdded(AMapLocation location) {
        // The GPS check runs on every added-location event, even when the fix is null.
        checkGpsEnabled();
        if (location == null) return;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The point is appended before redrawing. drawTrajectory also asks the presenter to
        // recompute the distance.
        trajectoryPoints.add(latLng);
        drawTrajectory();
        drawMarker(latLng);
    }

    // 位置状态更改（定位）
    private void onLocationStatusChanged(AMapLocation location) {
        if (location != null) inspectTopView.setGpsAccuracyStatus(location.getGpsAccuracyStatus());
    }

    // gps状态检查
    private void checkGpsEnabled() {
        if (!DimensionUtils.isGpsEnabled(this)) {
            if (gpsDialog == null) {
                gpsDialog = new ConfirmDialog();
                gpsDialog.setCancelable(false);
                gpsDialog.setCanceledOnTouchOutside(false);
                gpsDialog.setMessage(getString(R.string.ytinspect_must_opengps));
                gpsDialog.setButtons(getString(R.string.ytinspect_cancel), getString(R.string.ytinspect_confirm));
                gpsDialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DimensionUtils.openGpsSettings(InspectActivity.this);

                        gpsDialog.dismiss();
                    }
                });
            }
            // Prevents showing on a finishing activity and showing the reused dialog twice.
            if (!isFinishing() && gpsDialog != null && !gpsDialog.isShowing())
                gpsDialog.show(getSupportFragmentManager());
        }
    }

    // 将顶部显示的巡检时长 (HH:mm:ss) 解析为毫秒
    private long getCurrentInspectTimeMillis() {
        // The same pattern parses both strings, so subtracting midnight leaves only the duration.
        // For example, "01:02:03" gives 3,723,000 ms. On a parse error the result stays 0, so
        // resuming would restart the timer at zero.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date date, zeroTime;
        long diff = 0;
        try {
            date = simpleDateFormat.parse(inspectTopView.getTime());
            zeroTime = simpleDateFormat.parse("00:00:00");
            diff = date.getTime() - zeroTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    // 初始化标题栏
    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        setSupportActionBar(toolbar);
    }

    // initView
    private void initView() {
        setContentView(R.layout.ytinspect_activity_inspect);
        initToolbar(getString(R.string.ytinspect_inspect_title));
        inspectTopView = findViewById(R.id.inspectTopView);
        patrolBottomLayout = findViewById(R.id.patrolBottomLayout);
        patrolBottomLayout.setPatrolBottomListener(this);
        findViewById(R.id.aibLocation).setOnClickListener(this);
        mapTypeButton = findViewById(R.id.aibMap);
        mapTypeButton.setOnClickListener(this);

        LabelView lvSafeUpload = findViewById(R.id.lvSafeUpload);
        LabelView lvDailyClean = findViewById(R.id.lvDailyClean);
        lvSafeUpload.setOnShortClickListener(new LabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(LabelView label) {
                startSafeUpload();
            }
        });
        lvDailyClean.setOnShortClickListener(new LabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(LabelView label) {
                startDailyClean();
            }
        });
        // Started with the view setup; it is stopped only in onDestroy, and only after
        // stopInspect.
        SafeUploadManager.getInstance().start();
    }

    //开始日常清洁
    public void startDailyClean() {
        // Requires a current fix from LocationService, yet the extras carry the launching intent's
        // coordinates, not that fix.
        if (LocationService.currentLocation == null) {
            showToast(AppContext.get().getString(R.string.ytinspect_no_location));
            return;
        }
        Intent intent = new Intent(this, DailyCleanActivity.class);
        intent.putExtra("localInspectId", localInspectId);
        intent.putExtra("lgtd", getIntent().getDoubleExtra("lgtd", 0));
        intent.putExtra("lttd", getIntent().getDoubleExtra("lttd", 0));
        // The three report entry points differ only in these extras. The safe report and the
        // problem report share IssueActivity and "inspect_upload" and differ by process type and
        // title; the daily clean goes to DailyCleanActivity with its own type.
        intent.putExtra("issue_upload_type", "dailyClean");
        intent.putExtra("process_type", "日常清洁");
        intent.putExtra("issue_record_title", "日常清洁");
        startActivity(intent);
    }

    //开始平安报
    public void startSafeUpload() {
        if (LocationService.currentLocation == null) {
            showToast(AppContext.get().getString(R.string.ytinspect_no_location));
            return;
        }
        Intent intent = new Intent(this, IssueActivity.class);
        intent.putExtra("localInspectId", localInspectId);
        intent.putExtra("lgtd", getIntent().getDoubleExtra("lgtd", 0));
        intent.putExtra("lttd", getIntent().getDoubleExtra("lttd", 0));
        intent.putExtra("issue_upload_type", "inspect_upload");
        intent.putExtra("issue_record_title", "平安报");
        intent.putExtra("process_type", "平安报");
        startActivity(intent);
    }

    //弹框确认是否结束巡检
    public void showEndDialog(String time) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(time);
        // The first button ends the session through the presenter; the second only closes the
        // dialog.
        dialog.setButtons("结束", "继续");
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束本次巡检
                presenter.finishInspect(localInspectId);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void showProgress() {
        showLoadingDialog2();
    }

    public void onStartDone() {
    }

    @Override
    public void showError(Throwable throwable) {
        // Any presenter error is treated as a failed upload: the spinner is closed and the failure
        // dialog closes the screen.
        hideLoadingDialog();
        showUploadFailedDialog();
    }

    //更新信息
    public void updateDistance(double currentDistance) {
        inspectTopView.setDistance(currentDistance);
    }

    // init map
    protected void initMap2(Bundle savedInstanceState) {
        // map is inherited from the base activity and must be set before the base initMap and the
        // lines below use it.
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (mapView != null) {
            map = mapView.getMap();
        }
        initMap();
        LatLng lastLocation = presenter.getLastLocation();
        // A latitude of exactly 0 counts as no stored location, so the camera is not moved.
        if (lastLocation.latitude != 0) {
            animateToLocation(lastLocation);
        }
        //恢复地图样式
        int type = (int) PreferenceHelper.getInstance().get(InspectActivity.this, MapKeys.MAP_TYPE, AMap.MAP_TYPE_NORMAL);
        map.setMapType(type);
        if (type == AMap.MAP_TYPE_NORMAL) {
            mapTypeButton.setImageResource(R.mipmap.ytinspect_wx);
        } else {
            mapTypeButton.setImageResource(R.mipmap.ytinspect_dz);
        }
        map.setOnMarkerClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.aibLocation) {
            // 定位
            if (locationMarker != null) {
                animateToLocation(locationMarker.getPosition());
            }
        } else if (id == R.id.aibMap) {
            // 切换地图类型
            switchMapType();
        }
    }

    // 切换地图样式
    public void switchMapType() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(getString(R.string.ytinspect_swich_map));
        confirmDialog.setButtons(getString(R.string.base_ok), getString(R.string.base_cancel));
        confirmDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between normal and satellite; any type other than normal switches back
                // to normal.
                if (map.getMapType() == AMap.MAP_TYPE_NORMAL) {
                    map.setMapType(AMap.MAP_TYPE_SATELLITE);
                    mapTypeButton.setImageResource(R.mipmap.ytinspect_dz);
                } else {
                    map.setMapType(AMap.MAP_TYPE_NORMAL);
                    mapTypeButton.setImageResource(R.mipmap.ytinspect_wx);
                }
                //保存地图类型
                PreferenceHelper.getInstance().put(InspectActivity.this, MapKeys.MAP_TYPE, map.getMapType());

                confirmDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onEndPress() {
    }

    @Override
    public void onEndRelease() {
        // Releasing a press only shows a hint; ending happens only through onEndLongPress.
        showToast("长按结束");
    }

    // 暂停
    @Override
    public void onEventClick(CircleView view) {
        // Pausing stops the timer and posts a pause action. Resuming reads the displayed time back
        // as milliseconds and restarts the timer from it, so time spent paused is not counted.
        if (!isPaused) {
            view.setText("继续");
            view.setInsideImage(R.mipmap.ytinspect_resume_inside);
            inspectTopView.stopTiming();
            EventMessage.post(new EventMessage("ytInspect_op_pause_location"));
            isPaused = true;
        } else {
            view.setText("暂停");
            view.setInsideImage(R.mipmap.ytinspect_pause_inside);
            inspectTopView.startTiming(getCurrentInspectTimeMillis());
            EventMessage.post(new EventMessage("ytInspect_op_RESUME_location"));
            isPaused = false;
        }
    }

    // 结束
    @Override
    public void onEndLongPress() {
        // Both values use the top view's raw figures. Division by 60L is integer division, so 150
        // becomes 2; division by 1000.0 keeps the fraction, so 2500 becomes 2.5.
        presenter.endInspect(inspectTopView.getCurrentInspectTime() / 60L,
                inspectTopView.getCurrentInspectDistance() / 1000.0, localInspectId);
    }

    // 问题上报
    @Override
    public void onProblemClick() {
        if (LocationService.currentLocation == null) {
            showToast(AppContext.get().getString(R.string.ytinspect_no_location));
            return;
        }
        Intent intent = new Intent(this, IssueActivity.class);
        intent.putExtra("localInspectId", localInspectId);
        intent.putExtra("lgtd", getIntent().getDoubleExtra("lgtd", 0));
        intent.putExtra("lttd", getIntent().getDoubleExtra("lttd", 0));
        intent.putExtra("process_type", "问题上报");
        intent.putExtra("issue_upload_type", "inspect_upload");
        intent.putExtra("issue_record_title", "问题上报");
        startActivity(intent);
    }

    // 返回
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    // 位置标记
    public void drawMarker(LatLng latLng) {
        // Only the first fix centres the camera; later fixes just move the marker, so the view
        // does not follow the walker.
        if (locationMarker == null) {
            locationMarker = new LocationMarker(map);
            locationMarker.setPosition(latLng);
            animateToLocation(latLng);
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    // 视觉范围
    private boolean isInVisibleRegion(VisibleRegion visibleRegion, LatLng latLngSingle) {
        if (visibleRegion == null) {
            return false;
        }
        // nearRight serves as the south-east corner and farLeft as the north-west corner, and the
        // bounds are strict. With latitudes 30 to 31, a point at 30.5 is inside, while a point at
        // exactly 31 counts as outside and triggers a camera move.
        if (latLngSingle.latitude <= visibleRegion.nearRight.latitude || latLngSingle.latitude >= visibleRegion.farLeft.latitude)
            return false;
        if (latLngSingle.longitude <= visibleRegion.farLeft.longitude || latLngSingle.longitude >= visibleRegion.nearRight.longitude)
            return false;
        return true;
    }

    // 轨迹
    public void drawTrajectory() {
        // The polyline is created once and afterwards updated with the full point list. Each call
        // also triggers a distance refresh through the presenter.
        if (trajectoryLine == null) {
            PolylineOptions options = new PolylineOptions();
            options.width(5).color(Color.GREEN);
            options.addAll(trajectoryPoints);
            trajectoryLine = map.addPolyline(options);
        } else {
            trajectoryLine.setPoints(trajectoryPoints);
        }
        presenter.refreshDistance(localInspectId);
    }

    // 恢复轨迹
    public void restoreTrajectory(List<LatLng> latLngList) {
        trajectoryPoints.clear();
        // Captured before any marker or camera change, so the visibility checks below use the view
        // as it was.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        // With no stored points, only a marker at LocationService's current fix is shown, if there
        // is one; no line is drawn.
        if (latLngList.size() < 1) {
            if (LocationService.currentLocation != null) {
                LatLng latLng = new LatLng(LocationService.currentLocation.getLatitude(), LocationService.currentLocation.getLongitude());
                drawMarker(latLng);
                Log.d("TAG", "reGetTrajectory1:");
                if (!isInVisibleRegion(visibleRegion, latLng)) {
                    Log.d("TAG", "reGetTrajectory2:");
                    animateToLocation(latLng);
                }
            }
            return;
        }
        trajectoryPoints.addAll(latLngList);
        drawTrajectory();
        // The last stored point is treated as the latest position for the marker and the camera
        // check.
        drawMarker(latLngList.get(latLngList.size() - 1));
        Log.d("TAG", "reGetTrajectory3:");
        if (!isInVisibleRegion(visibleRegion, latLngList.get(latLngList.size() - 1))) {
            Log.d("TAG", "reGetTrajectory4:");
            animateToLocation(latLngList.get(latLngList.size() - 1));
        }
    }

    // 显示问题标记
    public void showIssueMarkers(List<InspectIssue> list) {
        // Markers from the previous call are removed from the map before the new list is drawn.
        if (issueMarkers == null) {
            issueMarkers = new ArrayList<>();
        } else {
            for (int i = 0; i < issueMarkers.size(); i++) {
                Marker marker = issueMarkers.get(i);
                marker.remove();
            }
        }
        //统计问题数量
        inspectTopView.setIssueCount(list.size() + "");
        for (int i = 0; i < list.size(); i++) {
            // lat and lng are strings; a non-numeric value throws NumberFormatException here.
            LatLng latLng = new LatLng(Double.parseDouble(list.get(i).lat), Double.parseDouble(list.get(i).lng));
            Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ytinspect_inspect_issue)))
                    .anchor(0.5f, 0.5f));
            // The issue id stored on the marker is what onMarkerClick reads to open the detail
            // screen.
            marker.setObject(list.get(i).id);
            issueMarkers.add(marker);
        }
    }

    // marker事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers carrying an object, which are the issue markers, open details. Returning
        // false also lets the map run its default marker handling.
        if (marker.getObject() != null) {
            Intent intent = new Intent(this, IssueDetailActivity.class);
            intent.putExtra("issue_id", marker.getObject() + "");
            startActivity(intent);
        }
        return false;
    }

    // 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered before any setup so no location event is missed. onDestroy unregisters first.
        EventMessage.register(this);
        // The presenter must exist before initMap2, which reads the last location, and before
        // initData, which loads the data.
        presenter = new InspectPresenter();
        presenter.attachView(this);
        initView();
        initMap2(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkGpsEnabled();
        // Reloading on every resume lets issues reported in the child screens appear as markers on
        // return.
        presenter.loadIssues(localInspectId);
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        EventMessage.unregister(this);
        mapView.onDestroy();
        // The location service, trajectory upload and SafeUploadManager are shut down only after
        // an explicit stop.
        if (isStopped) {
            stopLocationService();
            EventMessage.post(new EventMessage("ytInspect_op_stop_trajectoryupload"));
            SafeUploadManager.getInstance().stop();
        }
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if (trajectoryUploader != null) {
            trajectoryUploader.release();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventMainThread(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        // The plain location action only updates the GPS accuracy display. The add action extends
        // the track, and the reget action reloads the stored track with no fallback coordinate.
        if (action.equals("ytInspect_op_location")) {
            AMapLocation location = (AMapLocation) eventMessage.getExtra("ytInspect_location");
            onLocationStatusChanged(location);
        } else if (action.equals("ytInspect_op_location_add")) {
            AMapLocation location = (AMapLocation) eventMessage.getExtra("ytInspect_location");
            onLocationAdded(location);
        } else if (action.equals("ytInspect_op_location_reget")) {
            presenter.loadTrajectory(localInspectId, null);
        }

    }
}
