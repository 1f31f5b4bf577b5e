/*
 * Keeps device location updates running during an inspection. On create it registers on the event
 * bus, binds the weak-GPS sound service, registers with the location bridge, starts the locator
 * and starts the looping mute-audio service. Each fix with error code 0 is stored in the static
 * lastLocation, posted as a raw location event and checked for GPS accuracy. It is then handed to
 * a pool task, which records it against the inspect id from the start intent and posts either an
 * added-point event or a reget event. A stop-location event or stopService tears all of this down.
 */
package com.telrolia.module_tornezo.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.common2.LocationBridge;
import app.river.track.LocationHelper;
import app.river.track.TorneZoConfig;
import app.inspect.TrajectoryUtils;
import app.threadpool.ThreadPoolManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import event.EventMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 在巡河状态下，实时获取设备定位。
 */
public class LocationService extends Service implements AMapLocationListener {
    private LocationHelper locator;
    /**
     * The task holds the service only weakly, so a run after the service is destroyed finds null
     * and does nothing.
     */
    private final LocationTask locationTask = new LocationTask(new WeakReference<>(this));
    //巡河
    public static AMapLocation lastLocation;

    private String inspectId;//本次巡河记录id

    private PlayGpsWeakSoundService soundService;
    private Intent muteIntent;
    //当前gps信号是否弱
    private boolean gpsWeak;

    //广播，位置变化
    private final EventMessage locationPoster = new EventMessage("torneZo_op_location");
    //广播，位置变化后，保存的定位
    private final EventMessage addLocationPoster =
        new EventMessage("torneZo_op_location_add");

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
        // Binding is asynchronous, so soundService stays null until onServiceConnected runs; until
        // then, weak-GPS alerts are skipped silently.
        bindService(new Intent(this, PlayGpsWeakSoundService.class), soundConnection, BIND_AUTO_CREATE);
        LocationBridge.register(this);
        initLocator();
        startMuteSound();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent keeps the previous id; while the id is empty, the pool task records no
            // points.
            inspectId = intent.getStringExtra("localInspectId");
        }
        Log.d("TAG", "river_onStartCommand:" + inspectId);
        return START_STICKY_COMPATIBILITY;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unbindService(soundConnection);
        if (muteIntent != null) {
            stopService(muteIntent);
        }
        // Clearing the static fix here means a task still queued in the pool finds nothing to
        // record.
        lastLocation = null;
        inspectId = null;
        locator.stopLocation();
        EventMessage.unregister(this);
        stopForeground(true);
        Log.d("TAG", "river定位服务结束");
    }

    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a nonzero error code are dropped entirely, so lastLocation keeps the last
        // good fix.
        if (aMapLocation.getErrorCode() == 0) {
            lastLocation = aMapLocation;
            aMapLocation.setLatitude(aMapLocation.getLatitude());
            onLocationUpdate(aMapLocation);
        }
    }

    private void initLocator() {
        if (locator == null) {
            locator = new LocationHelper();
        }
        locator.startLocation(getApplicationContext(), this, null);
    }

    private void saveLocation(AMapLocation location) {
        if (location != null) {
            locationPoster.put("torneZo_location", location);
            EventMessage.post(locationPoster);
        }
    }

    /**
     * Posts the raw fix first, then runs the weak-GPS check, then queues recording off the main
     * thread; every fix queues the same task instance.
     */
    private void onLocationUpdate(AMapLocation aMapLocation) {
        saveLocation(aMapLocation);
        // The sound plays only on the change from good to not good. gpsWeak stays true until a
        // good fix resets it, so a run of weak fixes plays the alert once.
        if (aMapLocation.getGpsAccuracyStatus() != AMapLocation.GPS_ACCURACY_GOOD) {
            if (!gpsWeak) {
                gpsWeak = true;
                playGpsWeakSound();
            }
        } else {
            gpsWeak = false;
        }
        //整理轨迹map
        ThreadPoolManager.getInstance().execute(locationTask);
    }

    //经过筛选后保留下来的轨迹点
    private void saveAddLocation(AMapLocation location) {
        if (location != null) {
            addLocationPoster.put("torneZo_location", location);
            EventMessage.post(addLocationPoster);
        }
    }

    //主动丢弃，定位丢失
    private void postLocationReget() {
        EventMessage.post(new EventMessage("torneZo_op_location_reget"));
    }

    /**
     * 返回值：
     * 0：主动丢弃点
     * 1：保存定位
     */
    private int checkSpeed(AMapLocation location, String localInspectId) {
        // The limit defaults to 20 when the config has no max_speed entry and is passed unchanged
        // to recordLocation, whose return value decides whether the point is kept.
        int maxSpeed = TorneZoConfig.getConfig().optInt("max_speed", 20);
        return TrajectoryUtils.recordLocation(TorneZoConfig.getOrgSysId(), localInspectId,
            location, maxSpeed);
    }

    private void startMuteSound() {
        try {
            muteIntent = new Intent(this, PlayMuteSoundService.class);
            startService(muteIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playGpsWeakSound() {
        if (soundService != null) {
            soundService.playGpsWeakSound();
        }
    }

    @SuppressWarnings({ "rawtypes", "unused" })
    @Subscribe(threadMode = ThreadMode.MAIN) public void onHandlerMessage(EventMessage event) {
        // This same tag also stops the mute sound service, which subscribes to the same event.
        if (event.getTag().equals("torneZo_op_stop_location")) {
            LocationService.this.stopSelf();
        }
    }

    private final ServiceConnection soundConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            PlayGpsWeakSoundService.LocalBinder binder =
                (PlayGpsWeakSoundService.LocalBinder) service;
            // The cast works because the bound service returns its LocalBinder from onBind.
            soundService = binder.getService();
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            soundService = null;
        }
    };

    private static class LocationTask implements Runnable {
        private final WeakReference<LocationService> serviceRef;

        private LocationTask(WeakReference<LocationService> ref) {
            serviceRef = ref;
        }

        @Override public void run() {
            LocationService service = serviceRef.get();
            if (service != null) {
                // Results other than 0 and 1 post nothing.
                if (lastLocation != null && !TextUtils.isEmpty(service.inspectId)) {
                    // lastLocation is read when the task runs, not when it was queued, so the
                    // point checked may be newer than the fix that queued the task.
                    int result = service.checkSpeed(lastLocation, service.inspectId);
                    if (result == 0) {
                        service.postLocationReget();
                    } else if (result == 1) {
                        service.saveAddLocation(lastLocation);
                    }
                }
            }
        }
    }
}
