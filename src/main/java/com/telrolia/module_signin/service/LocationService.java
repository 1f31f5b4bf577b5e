/*
 * Runs as a foreground service that keeps taking location fixes. Each accurate fix is recorded as
 * a track point of today's open sign-in record, that record's distance is updated, and every fix
 * is posted on the event bus. Locating starts with a single high-accuracy fix and then switches to
 * a continuous device-sensor client. A failed sensor fix releases both clients and retries high
 * accuracy with GPS first. Event-bus messages stop the service, and the finish message also stamps
 * the record's end time and closes its track.
 */
package com.telrolia.module_signin.service;

import app.config.AppConfig;
import event.EventMessage;

import app.db.dao.SignInHelper;
import app.db.dao.TrackRecordHelper;
import app.util.PreferenceUtils2;

import app.db.entity.InspectRecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.R;

import app.time.ServerClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台定位服务：记录巡查轨迹并广播位置变化
 */

public class LocationService extends Service {
    public Handler handler = new Handler();

    public AMapLocationClient locationClient;
    public AMapLocationClient deviceSensorClient;

    public AMapLocationClientOption clientOption;

    /**
     * True until the first successful fix. While it is true, a high-accuracy success releases the
     * high-accuracy client.
     */
    public boolean firstFix = true;
    /** The last point recorded and its patrol: the track that TimerUploadService sends leaves the device, and the distance goes on from that point. */
    public long lastTrackId;
    public LatLng lastTrackPoint;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.context = getApplicationContext();

        // Registration lets MSG_STOP_LOCATION and MSG_FINISH_INSPECT reach onEventMainThread.
        if (!EventMessage.isRegistered(this)) {
            EventMessage.register(this);
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        EventMessage.unregister(this);
        // Clearing every pending callback and message keeps nothing queued from running after the
        // service is gone.
        handler.removeCallbacksAndMessages(null);
        // Both clients are stopped and destroyed, so location updates end with the service.
        releaseHighAccuracyClient();
        releaseDeviceSensorClient();
        super.onDestroy();
    }

    public void startForegroundNotification() {
        androidx.core.app.NotificationCompat.Builder nb = new androidx.core.app.NotificationCompat.Builder(this, "AppBackgroundLocation")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.b))
                .setSmallIcon(R.mipmap.c)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("正在后台定位").setContentText("定位进行中");

        // Notification channels exist only from Android O onward. Earlier versions use the builder
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "AppBackgroundLocation", "Location",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            nb.setChannelId("AppBackgroundLocation");
        }

        // 前台通知id
        startForeground(123, nb.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startTrackingIfIdle does nothing while a client exists, so repeated start commands do
        // not create extra clients.
        startTrackingIfIdle();
        startForegroundNotification();

        try {
            // Failures starting the other services are swallowed, so tracking still goes on.
            startService(new Intent(this, PlayMusicService.class));
            startService(new Intent(this, MyJobService.class));
        } catch (Exception e) {
        }
        // START_REDELIVER_INTENT asks the system to recreate the service with its last intent if
        // it is killed.
        return START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        String name = msg.getAction();
        if (name.equals("MSG_STOP_LOCATION")) {
            stopSelf();
        } else if (name.equals("MSG_FINISH_INSPECT")) {
            // The database writes run on the IO scheduler. The emitted value is not used.
            io.reactivex.Flowable.just("").subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, Object>() {
                        @Override
                        public Object apply(String msg) throws Exception {
                            long signEndTime;
                            // Server time is preferred when ServerClock is synced, with the device
                            // clock as a fallback.
                            if (ServerClock.isSynced()) {
                                signEndTime = ServerClock.now().getTime();
                            } else {
                                signEndTime = new Date().getTime();
                            }
                            String username = String.valueOf(PreferenceUtils2.getPreference(LocationService.this, "userid", ""));
                            String org = String.valueOf(PreferenceUtils2.getPreference(LocationService.this, "orgid", ""));
                            long id = SignInHelper.getTodaySignInId("cp2017009", org, username);
                            SignInHelper.updateSignInTime(id, signEndTime);
                            TrackRecordHelper.finishTrackRecord(id);
                            return msg;
                        }
                    }).subscribe();
            // stopSelf runs right after subscribing, without waiting for the end-time write.
            stopSelf();
        }
    }

    // 首次高精度定位成功后改用设备传感器持续定位；
    // 设备传感器定位失败时释放两个客户端，并以GPS优先重新进行高精度定位
    public AMapLocationListener highAccuracyListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success. Failed fixes are not recorded.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                if (firstFix) {
                    firstFix = false;
                    // The first success releases the one-shot high-accuracy client, and later
                    // fixes come from the device-sensor client.
                    stopHighAccuracyFor(LocationService.this);
                }
                handleLocationFor(LocationService.this, aMapLocation);
            }
            // Runs on every callback, success or not. The sensor client is created once and is
            // only restarted on later calls.
            startDeviceSensorFor(LocationService.this);
        }
    };

    public AMapLocationListener deviceSensorListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result, a nonzero error code or a latitude of exactly 0 is treated as no fix.
            if (aMapLocation == null
                    || aMapLocation.getErrorCode() != 0
                    || aMapLocation.getLatitude() == 0) {
                Toast.makeText(LocationService.this, "GPS信号弱，请走到空旷位置。", Toast.LENGTH_SHORT).show();
                stopHighAccuracyFor(LocationService.this);
                stopDeviceSensorFor(LocationService.this);

                // Both clients were released, so the next high-accuracy callback starts a fresh
                // sensor client.
                restartHighAccuracy(LocationService.this, true); // GPS优先
            } else {
                handleLocationFor(LocationService.this, aMapLocation);
                // Once this is cleared, a high-accuracy fix after a retry no longer triggers
                // stopHighAccuracyFor.
                firstFix = false;
            }
        }
    };

    public final void startDeviceSensorClient() {
        // 设备传感器持续定位
        if (deviceSensorClient == null) {
            // If construction throws, the field stays null and the start below is skipped.
            try {
                deviceSensorClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                deviceSensorClient.setLocationListener(deviceSensorListener);
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                option.setLocationCacheEnable(false);
                option.setNeedAddress(true);
                option.setSensorEnable(true);
                option.setHttpTimeOut(8000);
                option.setOnceLocation(false);
                // The update interval in milliseconds comes from org config, with a default of
                // 3000.
                option.setInterval(AppConfig.orgConfig.optInt("singin_inspect_loc_duration", 3000));
                option.setWifiScan(true);

                deviceSensorClient.setLocationOption(option);
            } catch (Exception e) {

            }
        }

        if (deviceSensorClient != null) {
            deviceSensorClient.startLocation();
        }
    }

    public final void releaseDeviceSensorClient() {
        if (deviceSensorClient != null) {
            deviceSensorClient.stopLocation();
            deviceSensorClient.onDestroy();
        }
        // Nulling the field lets startDeviceSensorClient and startTrackingIfIdle build a new
        // client later.
        deviceSensorClient = null;
    }

    public final void releaseHighAccuracyClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the field lets startHighAccuracyClient build a fresh client with new options.
        locationClient = null;
    }

    public final void startHighAccuracyClient(boolean gpsFirst) {
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
                clientOption = new AMapLocationClientOption();
                locationClient.setLocationListener(highAccuracyListener);
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                clientOption.setLocationCacheEnable(false);
                clientOption.setNeedAddress(true);
                clientOption.setSensorEnable(true);
                clientOption.setHttpTimeOut(8000);
                clientOption.setGpsFirst(gpsFirst);
                clientOption.setOnceLocationLatest(true);
                // Single-shot mode, so each start delivers one fix to highAccuracyListener.
                clientOption.setOnceLocation(true);
                clientOption.setWifiScan(true);

                locationClient.setLocationOption(clientOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public final void uploadLocation(final AMapLocation location) {
        // lastLocation is static and is set before the accuracy filter, so it holds even
        // inaccurate fixes.
        lastLocation = location;
        io.reactivex.Flowable.just(location)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<AMapLocation, AMapLocation>() {
                    @Override
                    public AMapLocation apply(AMapLocation aMapLocation) throws Exception {
                        // Only fixes with accuracy under the org threshold, 30 metres by default,
                        // are stored. The event below is posted for every fix.
                        if (aMapLocation.getAccuracy() < (AppConfig.orgConfig.optInt("signin_inspect_loc_accurary", 30))) {
                            // One fix at a time: each goes on from the distance that the one before stored.
                            try { synchronized (LocationService.this) {
                                String username = String.valueOf(PreferenceUtils2.getPreference(LocationService.this, "userid", ""));
                                String organizationId = String.valueOf(PreferenceUtils2.getPreference(LocationService.this, "orgid", ""));
                                InspectRecord inspectRecord = SignInHelper.getTodaySignInRecord("cp2017009", organizationId, username);
                                // The record must exist, have a nonzero id, have no end time and
                                // not be paused.
                                if (inspectRecord != null && inspectRecord.id != 0 && inspectRecord.endTime == 0 && !inspectRecord.isPause) {
                                    int before = calculateRouteDistance(inspectRecord.id);
                                    // sent is true when this record took the previous fix but now
                                    // has no stored points. Only then is a bridge segment added.
                                    boolean sent = lastTrackId == inspectRecord.id && TrackRecordHelper.getTrackPoints(inspectRecord.id).length() == 0;
                                    TrackRecordHelper.recordTrackPoint("cp2017009", "" + inspectRecord.orgId, inspectRecord.id,
                                            inspectRecord.objectId, aMapLocation);
                                    long id = inspectRecord.id;
                                    LatLng here = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                                    // lastTrackPoint is set together with lastTrackId, so it is
                                    // non-null whenever sent is true.
                                    int bridge = sent ? (int) AMapUtils.calculateLineDistance(lastTrackPoint, here) : 0;
                                    // Adds the growth of the stored track, plus the bridge, to the
                                    // stored distance. With distance 500, a 200 m track growing to
                                    // 230 m gives 500 - 200 + 0 + 230 = 530. With an emptied
                                    // track, before and after are 0, and a 40 m bridge gives 540.
                                    SignInHelper.setSignInState(id, inspectRecord.distance - before + bridge + calculateRouteDistance(id));
                                    lastTrackId = id;
                                    lastTrackPoint = here;
                                }
                            } } catch (Exception e) {
                                // Storage errors are caught here, so the fix still reaches the
                                // subscriber and is posted.
                                e.printStackTrace();
                            }
                        }
                        return aMapLocation;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AMapLocation>() {
                    @Override
                    public void accept(AMapLocation aMapLocation) throws Exception {
                        // Posted on the main thread for every fix, whether stored or not.
                        EventMessage msg = new EventMessage("MSG_ONLOCCHANGED");
                        msg.put("AMAPLOCATION", aMapLocation);
                        EventMessage.post(msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sums straight-line distances between consecutive points, so fewer than two points give 0.
     * Three points 10 m and 15 m apart give 25.
     */
    public final float totalDistance(List<LatLng> pointArray) {
        float total = 0;
        for (int i = 0, n = pointArray.size(); i < n; i++) {
            if (i > 0)
                total += AMapUtils.calculateLineDistance(pointArray.get(i - 1), pointArray.get(i));
        }
        return total;
    }

    public final int calculateRouteDistance(long routeId) {
        List<LatLng> pointArray = new ArrayList<>();
        JSONArray trackPoints = TrackRecordHelper.getTrackPoints(routeId);
        for (int i = 0, n = trackPoints.length(); i < n; i++) {
            JSONObject point = trackPoints.optJSONObject(i);
            // Missing lttd or lgtd values become 0.
            pointArray.add(new LatLng(point.optDouble("lttd", 0), point.optDouble("lgtd", 0)));
        }

        // Truncated to whole metres, so 25.9 becomes 25.
        return (int) totalDistance(pointArray);
    }

    public final void startTrackingIfIdle() {
        // Resets firstFix so the next high-accuracy success hands over to the sensor client.
        if (locationClient == null && deviceSensorClient == null) {
            firstFix = true;
            // The first fix does not prefer GPS. Only the retry after a sensor failure does.
            startHighAccuracyClient(false);
        }
    }

    /**
     * These static helpers forward to the instance methods. The listeners call them with
     * LocationService.this.
     */
    private static void stopHighAccuracyFor(LocationService svc) {
        svc.releaseHighAccuracyClient();
    }

    private static void stopDeviceSensorFor(LocationService svc) {
        svc.releaseDeviceSensorClient();
    }

    private static void restartHighAccuracy(LocationService svc,
                                            boolean gpsFirst) {
        svc.startHighAccuracyClient(gpsFirst);
    }

    private static void handleLocationFor(LocationService svc,
                                          AMapLocation loc) {
        svc.uploadLocation(loc);
    }

    private static void startDeviceSensorFor(LocationService svc) {
        svc.startDeviceSensorClient();
    }

    public static AMapLocation lastLocation;
}
