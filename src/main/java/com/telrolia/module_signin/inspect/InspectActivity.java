/*
 * Runs the screen for an inspection in progress: a map, an elapsed-time counter, an upload counter
 * and a bottom status panel with finish, pause, continue and upload buttons. The inspection id,
 * the "islocate" flag and the "reach_data" JSON come from the launching intent and are passed to
 * the presenter, which reports back through the InspectView callbacks here (route drawing,
 * distance, duration, counts, dialogs). setupListeners must run before initViews and initData,
 * because it sets the content view, creates the presenter and builds the map they use. Location
 * changes arrive as EventBus messages that refresh the distance, and each timer tick stores the
 * elapsed seconds through the presenter.
 */
package com.telrolia.module_signin.inspect;

import logger.LogFacade;

import app.signin.InspectPresenter2;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.service.TimerUploadService;
import com.telrolia.module_signin.upload.UploadActivity;
import com.telrolia.module_signin.widget.framelayout.StatusToggleLayout;
import com.telrolia.module_signin.widget.textview.TimerTextView;

import app.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.config.AppConfig;
import event.EventMessage;
import app.dialog.ConfirmDialog;
import app.dialog.listener.OnDialogButtonClickListener;
import app.dialog.UploadProgressDialog;
import app.dialog.UploadingDialog;
import model.RiverMap;
import app.signin.InspectView;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectActivity extends BaseAMapActivity<InspectPresenter2>
        implements StatusToggleLayout.StatusViewsClickListener, View.OnClickListener,
        TimerTextView.OnSecondListener, InspectView {

    public StatusToggleLayout statusToggleLayout;
    public ObjectAnimator slideAnimator;
    /**
     * True once expandPanel has slid the panel down and false after collapsePanel; onMapClick
     * reads it to decide which of the two to run.
     */
    public boolean panelOpen;
    /**
     * Pixel distance the panel slides down and the map grows by. It is measured after layout in
     * initData, so it stays 0 until that posted runnable has run.
     */
    public int bottomOffset;
    public LinearLayout bottomLayout;
    public TimerTextView timerView;
    public TextureMapView mapFragment;
    public TextView uploadCountView;
    public PopupWindow tipPopup;
    public UploadProgressDialog uploadProgressDialog;
    public ConfirmDialog minTimeDialog;
    /**
     * Elapsed inspection time in seconds, updated by showDuration and onSecond and compared
     * against the configured minimum in onFinishClicked.
     */
    public long inspectSeconds = 0;
    //是否已提示过定位异常
    public Boolean locationWarned = false;
    public ConfirmDialog locationWarnDialog;
    /**
     * Set only while the low-distance notification is posted. onResume, initViews and onDestroy
     * cancel it using the fixed id below.
     */
    public Notification notification;
    public final int notificationId = 9332;

    public ConfirmDialog saveDialog;
    public ConfirmDialog pendingDialog;
    public ConfirmDialog uploadFailDialog;

    /**
     * Builds the map only when the inherited aMap is still null. The TextureMapView needs onCreate
     * before getMap, and initMap runs before the tilt and rotate gestures are turned off. If the
     * location service already has a fix, the camera starts there.
     */
    private void setupMap() {
        if (aMap == null) {
            mapFragment = findViewById(R.id.mapFragment);
            mapFragment.onCreate(null);
            aMap = mapFragment.getMap();
        }
        initMap();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        if (LocationService.lastLocation != null) {
            moveCameraToLatLng(new LatLng(LocationService.lastLocation.getLatitude(),
                    LocationService.lastLocation.getLongitude()));
        }
    }

    /**
     * Callers must check that LocationService.lastLocation is non-null first, since every location
     * extra is read from it. Latitude and longitude are sent as strings, and a missing inspection
     * id becomes 0.
     */
    public final void startUploadActivity(boolean isSafeUpload) {
        Intent uploadIntent = new Intent(InspectActivity.this, UploadActivity.class);
        uploadIntent.putExtra("addr", LocationService.lastLocation.getAddress());
        uploadIntent.putExtra("lttd", "" + LocationService.lastLocation.getLatitude());
        uploadIntent.putExtra("lgtd", "" + LocationService.lastLocation.getLongitude());
        uploadIntent.putExtra("poiname", LocationService.lastLocation.getPoiName());
        uploadIntent.putExtra("local_river_inspect_id", getIntent().getLongExtra("local_river_inspect_id", 0));
        uploadIntent.putExtra("islocate", getIntent().getBooleanExtra("islocate", false));
        uploadIntent.putExtra("isSafeUpload", isSafeUpload);
        uploadIntent.putExtra("reach_data", getIntent().getStringExtra("reach_data"));
        startActivity(uploadIntent);
    }

    /**
     * Slides the panel from its current translation down to bottomOffset over 500 ms. The map
     * height is raised in a posted runnable so it uses the measured height; with a map of 1000 px
     * and an offset of 300 px, the map becomes 1300 px.
     */
    public final void expandPanel() {
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapFragment.getLayoutParams();
                params.height = mapFragment.getHeight() + bottomOffset;
                mapFragment.setLayoutParams(params);
            }
        });
        slideAnimator = ObjectAnimator
                .ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(), bottomOffset);
        slideAnimator.setDuration(500);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.start();
        panelOpen = true;
    }

    /**
     * Does nothing unless an expand has run and the panel is open. reverse() plays the slide back
     * to the starting translation, and the map shrinks by bottomOffset only after the same 500 ms,
     * so it keeps filling the screen while the panel moves up.
     */
    public final void collapsePanel() {
        if (slideAnimator != null && panelOpen) {
            bottomLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapFragment.getLayoutParams();
                    params.height = mapFragment.getHeight() - bottomOffset;
                    mapFragment.setLayoutParams(params);
                }
            }, 500);
            slideAnimator.reverse();
            panelOpen = false;
        }
    }

    public final void startForegroundNotice() {
        notification = NotificationHelper.getInstance().buildNotification();
        NotificationHelper.getInstance().showNotification(notificationId, notification);
    }

    @Override
    public void clearRoute() {
        // Removes everything added to the map, including the river line, markers and trace
        // polylines.
        aMap.clear();
    }

    @Override
    public void drawMarker(LatLng latLng) {
        this.aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.location_marker)))
                .title("")
                .snippet("")
                .anchor(0.5f, 0.5f));
    }

    @Override
    public void moveCamera(LatLng position, float zoom) {
        moveCameraWithZoom(position, zoom);
    }

    @Override
    public void drawRiver(RiverMap riverMap) {
        if (riverMap == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(riverMap.map);
            JSONArray pointArray = jsonArray.optJSONArray(0);
            if (pointArray == null || pointArray.length() == 0) {
                return;
            }
            List<LatLng> routePoints = new ArrayList<>();
            for (int i = 0; i < pointArray.length(); i++) {
                JSONObject obj = pointArray.optJSONObject(i);
                LatLng old = new LatLng(
                        obj.optDouble("lat", 0),
                        obj.optDouble("lng", 0));
                CoordinateConverter converter = new CoordinateConverter(InspectActivity.this);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(old);
                LatLng desLatLng = converter.convert();
                routePoints.add(desLatLng);
            }
            PolylineOptions polyoptions = new PolylineOptions();
            polyoptions.width(5).color(Color.GREEN);
            polyoptions.addAll(routePoints);
            aMap.addPolyline(polyoptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawRoute(RiverMap riverMap) {
        if (riverMap == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(riverMap.map);
            JSONArray pointArray = jsonArray.optJSONArray(0);
            if (pointArray == null || pointArray.length() == 0) {
                return;
            }
            List<LatLng> routePoints = new ArrayList<>();
            for (int i = 0; i < pointArray.length(); i++) {
                JSONObject obj = pointArray.optJSONObject(i);
                LatLng old = new LatLng(
                        obj.optDouble("lat", 0),
                        obj.optDouble("lng", 0));
                CoordinateConverter converter = new CoordinateConverter(InspectActivity.this);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(old);
                LatLng desLatLng = converter.convert();
                routePoints.add(desLatLng);
            }
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_start));
            options.position(routePoints.get(0));
            options.draggable(false);
            options.title("");
            aMap.addMarker(options).setClickable(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawPolyline(PolylineOptions polylines) {
        aMap.addPolyline(polylines);
    }

    @Override
    public void onFinishClicked() {
        //判断巡查时间是否达到最低要求
        if (inspectSeconds < AppConfig.settings.optInt("signin_min_inspect_time", 0)) {
            // The dialog is created once and reused; the text and both listeners are set again on
            // each call.
            if (minTimeDialog == null) {
                minTimeDialog = new ConfirmDialog(this);
            }
            minTimeDialog.setTitleVisible(false)
                    .setButtonCount(2)
                    .setMessage(String.format("您的巡河时间没有达到最低要求的%s分钟。如果提交,将视为无效巡河？",
                            AppConfig.settings.optInt("signin_min_inspect_time", 0) / 60))
                    .setButtonText("继续巡查", "确定提交")
                    .setOnButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            if (minTimeDialog != null && !isFinishing()) {
                                minTimeDialog.cancel();
                            }
                            // "Continue inspecting" replays a click on the panel's continue view
                            // instead of calling onContinue directly.
                            statusToggleLayout.getContinueView().performClick();
                        }
                    }, new OnDialogButtonClickListener() {
                        // "Submit anyway" runs the same finish path as the else branch even though
                        // the minimum time was not reached.
                        @Override
                        public void onButtonClick() {
                            minTimeDialog.cancel();
                            if (tipPopup != null) {
                                tipPopup.dismiss();
                            }
                            presenter.finishInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
                            showEndInspectDialog();
                        }
                    });

            minTimeDialog.setCancelable(false);
            minTimeDialog.setCanceledOnTouchOutside(false);
            minTimeDialog.show();
        } else {
            if (tipPopup != null) {
                tipPopup.dismiss();
            }
            presenter.finishInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
            showEndInspectDialog();
        }
    }

    @Override
    public void onUploadClicked() {
        // Upload needs the last fix because startUploadActivity reads the address and coordinates
        // from it. Without a fix, only a notice is shown.
        if (LocationService.lastLocation == null) {
            showConfirmDialog(getString(R.string.location_unavailable));
            return;
        }
        startUploadActivity(false);
    }

    @Override
    public void onSafeUploadClicked() {
        if (LocationService.lastLocation == null) {
            showConfirmDialog(getString(R.string.location_unavailable));
            return;
        }
        startUploadActivity(true);
    }

    @Override
    public void onContinue() {
        timerView.start();
        toggleLocationService();
        presenter.continueRecord(getIntent().getLongExtra("local_river_inspect_id", 0));
        titleBar.setTitleText(AppConfig.strings.optString("signin_label_title_inspect_ing", "巡查中"));
        statusToggleLayout.setUploadViewVisiable(View.VISIBLE);
        presenter.loadVisibility(getIntent().getLongExtra("local_river_inspect_id", 0));
    }

    @Override
    public void onCancel() {
        // Shown when the finish view is only tapped, telling the user to long-press instead.
        showTipPopup(AppConfig.strings.optString("signin_label_long_press_to_finish", "长按结束"));
    }

    @Override
    public void onStartClicked() {

    }

    @Override
    public void setupListeners() {
        // The layout and presenter must exist before setupMap and the findViewById calls below,
        // and before initViews and initData use them.
        setContentView(R.layout.activity_inspect);
        presenter = new InspectPresenter2();
        presenter.attachView(this);
        setupMap();

        statusToggleLayout = findViewById(R.id.statusToggleLayout);
        statusToggleLayout.setOnStatusViewsClickListener(this);
        uploadCountView = findViewById(R.id.uploadCount);
        bottomLayout = findViewById(R.id.bottomLayout);

        bottomLayout.setOnClickListener(this);
        timerView = findViewById(R.id.timerView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Clears a notification left over from an earlier warning before the screen starts again.
        if (notification != null) {
            NotificationHelper.getInstance().cancelNotification(notificationId, notification);
        }
        // Registering before the location service starts lets this activity receive the first
        // MSG_ONLOCCHANGED events.
        EventMessage.register(this);
        presenter.showDefaultLocation();
        // Needs aMap from setupMap, because the distance load is given the map's current visible
        // region.
        presenter.loadDistance(getIntent().getLongExtra("local_river_inspect_id", 0), aMap.getProjection().getVisibleRegion());
        presenter.loadDuration(getIntent().getLongExtra("local_river_inspect_id", 0));
        presenter.loadVisibility(getIntent().getLongExtra("local_river_inspect_id", 0));
        // Draws the reach from the intent JSON; "islocate" tells the presenter whether this
        // inspection is being located.
        presenter.loadTraceFromJson(getIntent().getStringExtra("reach_data"), getIntent().getBooleanExtra("islocate", false));
        toggleLocationService();
        startTimerUploadService();
    }

    /**
     * 巡河距离不足20米时提示检查定位功能
     */
    @Override
    public void showCount(Integer count) {
        // The count is the distance in metres. A value of 15 shows the one-time warning, while 25
        // is only logged.
        if (count < 20) {
            if (!locationWarned) {
                locationWarnDialog = new ConfirmDialog(this);
                locationWarnDialog.setTitleVisible(false)
                        .setButtonCount(1).setMessage("巡河里程未增加，请确认定位功能，结束本次巡河并重新开始巡河！")
                        .setButtonText("确定")
                        .setOnButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                locationWarnDialog.cancel();
                            }
                        });
                locationWarnDialog.setCancelable(false);
                locationWarnDialog.setCanceledOnTouchOutside(false);
                locationWarned = true;
                locationWarnDialog.show();

                // If the screen is not resumed the dialog may not be seen, so a notification is
                // also posted. onResume cancels it when the user returns.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    startForegroundNotice();
                }
            }
        } else {
            LogFacade.debugObject("检查距离大于20m，当前距离:" + count);
        }
    }

    @Override
    public void showDistance(String dis) {
        // The view is looked up again on each call because no field holds it.
        TextView distView = findViewById(R.id.distance);
        distView.setText(dis);
    }

    @Override
    public void showDuration(int second) {
        // Restores the stored elapsed time. From 300 seconds on it also loads the trace polyline;
        // unlike onSecond, this path does not check locationWarned.
        if (second >= 300) {
            presenter.loadPolyline(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
        inspectSeconds = second;
        timerView.setStartTime(second);
    }

    @Override
    public void showGauge(int num) {
        // The configured template is HTML with a %s placeholder; the default shows the number in
        // blue.
        uploadCountView.setText(Html.fromHtml(String.format(
                AppConfig.strings.optString("signin_label_inspect_upload_count", "已记录巡河上报数：<font color=\"#4ea8ec\">%s</font>"), num)));
    }

    @Override
    public void setSafeUploadVisibility(int visibility) {
        // The parameter is applied first but then replaced, so the final visibility depends only
        // on the "signin_show_safe_need" setting, which defaults to visible.
        statusToggleLayout.setSafeUploadVisible(visibility);
        if (AppConfig.settings.optBoolean("signin_show_safe_need", true)) {
            statusToggleLayout.setSafeUploadVisible(View.VISIBLE);
        } else {
            statusToggleLayout.setSafeUploadVisible(View.GONE);
        }
    }

    @Override
    public void initData() {
        titleBar.setTitleText(AppConfig.strings.optString("signin_label_title_inspect_ing", "巡查中"));

        statusToggleLayout.setTexts(
                AppConfig.strings.optString("singin_button_finish", "结束"),
                AppConfig.strings.optString("signin_button_continue", "继续"),
                AppConfig.strings.optString("signin_button_pause", "暂停"),
                AppConfig.strings.optString("signin_label_inspect_upload", "上报"));
        ((TextView) findViewById(R.id.timeLabel)).setText(AppConfig.strings.optString("signin_label_inspect_time", "时间"));
        uploadCountView.setPadding((int) getResources().getDimension(R.dimen.padding_horizontal),
                (int) getResources().getDimension(R.dimen.padding_vertical),
                (int) getResources().getDimension(R.dimen.padding_horizontal),
                (int) getResources().getDimension(R.dimen.padding_vertical));

        uploadCountView.setText(Html.fromHtml(String.format(
                AppConfig.strings.optString("signin_label_inspect_upload_count", "已记录巡河上报数：<font color=\"#4ea8ec\">%s</font>"), 0)));

        timerView.setOnSecondListener(this);

        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                // Measured after layout. The panel slides down far enough to leave only its top
                // padding, the timer row and 10 px visible: with a height of 400, padding of 20
                // and a timer of 60, the offset is 310.
                bottomOffset = bottomLayout.getHeight() - bottomLayout.getPaddingTop() - timerView.getHeight() - 10;

                int statusHeight = findViewById(R.id.statusLayout).getHeight();
                int panelHeight = bottomLayout.getHeight();
                // Fixes the map's layout height to its measured pixel value, so expandPanel and
                // collapsePanel can add and subtract bottomOffset from a real number instead of a
                // match or wrap constant.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapFragment.getLayoutParams();
                params.height = mapFragment.getHeight();
                mapFragment.setLayoutParams(params);
            }
        });
    }

    @Override
    public void refreshView() {
        timerView.start();
    }

    @Override
    public void onPauseClicked() {
        timerView.pause();
        EventMessage.post(new EventMessage("MSG_STOP_LOCATION"));
        presenter.pauseRecord(getIntent().getLongExtra("local_river_inspect_id", 0));
        titleBar.setTitleText(AppConfig.strings.optString("signin_label_title_inspect_pause", "暂停中"));
        statusToggleLayout.setUploadViewVisiable(View.GONE);
        statusToggleLayout.setSafeUploadVisible(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Tapping the panel itself only collapses it; expanding happens through map clicks.
        if (view.getId() == R.id.bottomLayout) {
            collapsePanel();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no location event reaches the presenter or map during
        // teardown. Dialogs are released, any notification is cancelled, and the map view is
        // destroyed before the superclass.
        EventMessage.unregister(this);
        if (timerView != null) {
            timerView.stop();
        }
        if (tipPopup != null) {
            tipPopup.dismiss();
        }

        if (uploadFailDialog != null) {
            uploadFailDialog.release();
        }
        if (uploadProgressDialog != null) {
            uploadProgressDialog.release();
        }
        if (pendingDialog != null) {
            pendingDialog.release();
        }
        if (saveDialog != null) {
            saveDialog.release();
        }
        if (notification != null) {
            NotificationHelper.getInstance().cancelNotification(notificationId, notification);
            notification = null;
        }
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showError() {
        if (uploadFailDialog == null) {
            uploadFailDialog = new ConfirmDialog(this);
        }
        uploadFailDialog.setTitleVisible(false).setButtonCount(1).setMessage("当前上报失败，您可从缓存记录中重新进行上报").setButtonText("确定")
                .setOnButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });
        uploadFailDialog.show();
    }

    @Override
    public void showProgress(int progress) {
        // Updates only a progress dialog already created by showInspectDone; earlier calls are
        // ignored.
        if (uploadProgressDialog != null) {
            uploadProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void showUploadingDialog() {
        // The inherited subscription field holds the uploading dialog, created on first use and
        // reused after that.
        if (subscription == null) {
            subscription = new UploadingDialog(this);
        }
        subscription.show();
    }

    @Override
    public void dismissUploadingDialog() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void showInspectDone() {
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new UploadProgressDialog(this);
        }
        uploadProgressDialog.show();
    }

    @Override
    public void hideMap() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.cancel();
        }
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void pause() {
        // Replays a click on the pause view so its click handling runs as if the user had paused.
        statusToggleLayout.getPauseView().performClick();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        if (panelOpen) {
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    @Override
    public void onSecond(int second) {
        if (second >= 300 && !locationWarned) {
            presenter.loadPolyline(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
        inspectSeconds = second;
        presenter.updateRecordPair(second, getIntent().getLongExtra("local_river_inspect_id", 0));
    }

    /**
     * 需要定位时启动定位服务，否则通知停止定位
     */
    public final void toggleLocationService() {
        if (getIntent().getBooleanExtra("islocate", false)) {
            // Uses startForegroundService so the location service can start as a foreground
            // service; without location, the service is told to stop through EventBus.
            ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));
        } else {
            EventMessage.post(new EventMessage("MSG_STOP_LOCATION"));
        }
    }

    public final void startTimerUploadService() {
        // Any exception from startService, such as a refusal to start a service while the app is
        // in the background, is ignored and the screen continues without the timer upload service.
        try {
            startService(new Intent(InspectActivity.this, TimerUploadService.class));
        } catch (Exception e) {
        }
    }

    public final void showTipPopup(String msg) {
        int[] finishLocation = new int[2];
        statusToggleLayout.getFinishView().getLocationInWindow(finishLocation);
        TextView textView = (TextView) LayoutInflater.from(InspectActivity.this).inflate(R.layout.popup_tip, null, false);
        textView.setText(msg);

        // The text width is used to center the popup horizontally over the finish view, and twice
        // the text-bounds height lifts it above that view. For a finish view at x=100 that is 200
        // px wide with 10 px left padding and an 80 px text, the popup goes at x = 100 + 100 − 40
        // − 10 = 150.
        int msgWidth = (int) textView.getPaint().measureText(msg);
        Rect bounds = new Rect();
        textView.getPaint().getTextBounds(msg, 0, msg.length(), bounds);

        // The PopupWindow is created once around the first inflated TextView and reused on later
        // calls.
        if (tipPopup == null) {
            tipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        tipPopup.showAtLocation(statusToggleLayout.getFinishView(), Gravity.TOP | Gravity.LEFT,
                finishLocation[0] + statusToggleLayout.getFinishView().getWidth() / 2 - msgWidth / 2 - statusToggleLayout
                        .getFinishView().getPaddingLeft(),
                finishLocation[1] - bounds.height() * 2);

        // Hides the tip automatically after one second.
        statusToggleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipPopup.dismiss();
            }
        }, 1000);
    }

    /**
     * Final choice after finishing: "save locally" only closes the screen, while "upload" calls
     * presenter.startInspect with the inspection id, which leads to the upload dialogs and
     * callbacks above.
     */
    public void showEndInspectDialog() {
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(this);
        }
        saveDialog.setTitleVisible(false).setButtonCount(2)
                .setMessage("结束巡查，选择数据上报（需耗费流量）还是暂存（先暂存到本手机）？")
                .setButtonText("暂存", "上报")
                .setOnButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        saveDialog.cancel();
                        finish();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        saveDialog.cancel();
                        presenter.startInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
                    }
                });
        saveDialog.setCancelable(false);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the TextureMapView, which follows the activity lifecycle.
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        // Returning to the screen makes the background warning notification unnecessary, so it is
        // cancelled and cleared.
        if (notification != null) {
            NotificationHelper.getInstance().cancelNotification(notificationId, notification);
            notification = null;
        }
        // Reloads the count on each resume, which can trigger the distance check in showCount.
        presenter.loadCount(getIntent().getLongExtra("local_river_inspect_id", 0), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapFragment != null) {
            mapFragment.onPause();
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

    /**
     * Delivered on the main thread, so the presenter and the map projection are used on the UI
     * thread. Only MSG_ONLOCCHANGED is handled, and it reloads the distance for the current
     * visible region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getTag().equals("MSG_ONLOCCHANGED")) {
            presenter.loadDistance(getIntent().getLongExtra("local_river_inspect_id", 0), aMap.getProjection().getVisibleRegion());
        }
    }
}
