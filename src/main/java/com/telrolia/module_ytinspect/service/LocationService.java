/*
 * Keeps location updates running during an inspection. Each successful fix that arrives while not
 * paused is stamped with the current time and published as the main location event. It is then
 * queued on the task executor, which makes it currentLocation; once onStartCommand has supplied an
 * inspection id, the executor also saves it to the local database and publishes it as an added
 * point. A looping silent player and a five-minute heartbeat on a dedicated handler thread run for
 * the life of the service. EventBus actions stop the service or toggle pausing, and onDestroy
 * tears everything down and clears the static locations.
 */
package com.telrolia.module_ytinspect.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telrolia.module_ytinspect.R;

import util.LocationClientHelper;
import util.AppConfig;
import util.HeartbeatSender;
import util.SessionHolder;
import util.TimeUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ModuleInitializer;

import repository.LocationRecorder;

import executor.TaskExecutor;

import event.EventMessage;

/**
 *  <pre>
 *     desc   : 轨迹上报类
 * </pre>
 */
public class LocationService extends Service {
    /**
     * Static so other screens, such as SnapShotActivity, can read it. Only the save tasks set it
     * and onDestroy clears it. While paused, it keeps the last fix saved before pausing.
     */
    public static AMapLocation currentLocation; //当前定位点
    /**
     * Passes a fix from handleLocation to LocationSaveTask: it is written on the callback side and
     * read later on the executor.
     */
    private static AMapLocation lastLocation; //上个定位点

    private LocationClientHelper locationClient;
    private final SessionHolder sessionHolder = new SessionHolder();
    /**
     * One task instance serves every fix. It reads lastLocation when it runs, so if two fixes
     * arrive before it runs, both runs use the newer fix.
     */
    private final LocationSaveTask locationSaveTask = new LocationSaveTask(new WeakReference<LocationService>(this));
    /**
     * Because the callback holds the service only weakly, it does nothing once the service has
     * been collected.
     */
    private final LocationCallback locationListener = new LocationCallback(new WeakReference<LocationService>(this));
    //主定位点上报EventBus事件
    private final EventMessage locationEvent = new EventMessage("ytInspect_op_location");
    //点位新增事件上报
    private final EventMessage locationAddEvent = new EventMessage("ytInspect_op_location_add");
    private MediaPlayer silentPlayer; //无声音的MediaPlayer

    /**
     * Set by the first onStartCommand that carries a non-empty id. Later ids are ignored until
     * onDestroy clears this field.
     */
    private String localInspectId; //当前上报的巡查本地Id

    //轨迹线程
    private final HandlerThread trajectoryThread = new HandlerThread("YTTrajectoryHandlerThread");
    /**
     * Created in onCreate after trajectoryThread.start(), because getLooper() needs a running
     * thread.
     */
    private Handler trajectoryHandler = null;

    //暂停轨迹点上传
    private volatile boolean paused = false;

    private void handleLocation(AMapLocation location) {
        //设置定位时间
        location.setTime(TimeUtils.getCurrentTime());
        // Assigned before the task is queued, so the task sees this fix or a newer one.
        lastLocation = location;
        //主定位点上报
        publishLocation(location);

        //存储定位点到本地数据库
        TaskExecutor.getInstance().execute(locationSaveTask);
    }

    private static class LocationSaveTask implements Runnable {

        private final WeakReference<LocationService> serviceRef;

        public LocationSaveTask(WeakReference<LocationService> serviceRef) {
            this.serviceRef = serviceRef;
        }

        @Override
        public void run() {
            LocationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            //找到一次精确点后就一直会有currentLocation，在暂停状态currentLocation还是之前定位成功后保存的值
            if (lastLocation != null) {
                // currentLocation is promoted even when no inspection is active, so the capture
                // screen can open before points start being recorded.
                currentLocation = lastLocation;
                // Without an inspection id, the point is neither stored nor published as an added
                // point.
                if (!TextUtils.isEmpty(service.localInspectId)) {
                    service.saveLocation(currentLocation, service.localInspectId);

                    //上报本次保存下来的点位
                    service.publishAddedLocation(currentLocation);
                }
            }
        }
    }

    private void publishAddedLocation(AMapLocation location) {
        locationAddEvent.put("ytInspect_location", location);
        EventMessage.post(locationAddEvent);
    }

    private static class LocationCallback implements AMapLocationListener {

        private final WeakReference<LocationService> serviceRef;

        public LocationCallback(WeakReference<LocationService> serviceRef) {
            this.serviceRef = serviceRef;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LocationService service = serviceRef.get();
            if(service == null) {
                return;
            }
            // Error code 0 marks a successful AMap fix. Failed fixes are only logged. While
            // paused, good fixes are dropped completely, so nothing downstream changes.
            if (aMapLocation.getErrorCode() == 0) {
                if (!service.paused) {
                    service.handleLocation(aMapLocation);
                }else {
                    Log.d("TAG","暂停中，不处理定位点！");
                }
            } else {
                Log.e("TAG", "定位点获取失败！");
            }
        }
    }

    private void startLocating() {
        if (locationClient == null) {
            locationClient = new LocationClientHelper();
        }
        // Called only from onCreate; the helper is created lazily and reused.
        locationClient.start(getApplicationContext(), locationListener, null);
    }

    private void saveLocation(AMapLocation location, String localInspectId) {
        LocationRecorder.save(AppConfig.getUserId(), localInspectId, location);
    }

    private void publishLocation(AMapLocation location) {
        locationEvent.put("ytInspect_location", location);
        EventMessage.post(locationEvent);
    }

    private void startSilentSound() {
        if (silentPlayer == null) {
            //循环播放无声音频
            silentPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ytinspect_silent);
            silentPlayer.setLooping(true);
        }
        playSilentSound();
    }

    private void playSilentSound() {
        if (silentPlayer != null) {
            silentPlayer.start();
        }
    }

    private void scheduleHeartbeat() {
        if (trajectoryHandler != null) {
            // Message id 9866 is delayed by 300000 ms, which is five minutes.
            trajectoryHandler.sendEmptyMessageDelayed(9866, 300000);
        }
    }

    private static class LocationHandler extends Handler {

        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the trajectory thread and posts itself again, so the heartbeat repeats every
            // five minutes until onDestroy removes the message.
            if (msg.what == 9866) {
                HeartbeatSender.send();
                sendEmptyMessageDelayed(9866, 300000);
            }
        }
    }

    private void stopSilentSound() {
        if (silentPlayer != null) {
            silentPlayer.stop();
            silentPlayer.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventMessage.register(this);
        // The thread must be started before its looper is handed to LocationHandler.
        trajectoryThread.start();
        trajectoryHandler = new LocationHandler(trajectoryThread.getLooper());
        scheduleHeartbeat();

        ModuleInitializer.init(this);
        startLocating();
        startSilentSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending heartbeats are removed before the looper quits, so no message is left queued for
        // a dead thread.
        if (trajectoryHandler != null) {
            trajectoryHandler.removeMessages(9866);
        }
        trajectoryThread.quit();

        stopSilentSound();
        //清除数据
        currentLocation = null;
        lastLocation = null;
        localInspectId = null;

        // locationClient is non-null here because onCreate always calls startLocating.
        locationClient.stop();
        EventMessage.unregister(this);

        stopForeground(true);
        Log.d("TAG", "永泰巡查定位服务结束！");
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String id = intent.getStringExtra("localInspectId");
            // Only the first non-empty id is accepted. If the service is started with "A" and then
            // with "B", points keep going to "A".
            if (TextUtils.isEmpty(localInspectId) && !TextUtils.isEmpty(id)) {
                localInspectId = id;//这样保证点位只保存到一个巡查记录上

                //开始巡查立即保存当前的最后一个定位点
                if (currentLocation != null) {
                    Log.d("TAG","直接保存第一个定位点");
                    // The save runs on the executor, while the added-point event is posted right
                    // away on the calling thread.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveLocation(currentLocation,localInspectId);
                        }
                    });
                    publishAddedLocation(currentLocation);
                }
            }
        }

        Log.d("TAG","定位服务startCommand:"+localInspectId);

        // If the process is killed, the service may be restarted with a null intent; the check on
        // the intent above handles that case.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Runs on the main thread. Because paused is volatile, the location callback sees the change.
     * The action strings must match exactly, including the uppercase RESUME.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMessage(EventMessage event) {
        if (event.getAction().equals("ytInspect_op_stop_location")) {
            this.stopSelf();
        }else if (event.getAction().equals("ytInspect_op_pause_location")){
            paused = true;
        }else if (event.getAction().equals("ytInspect_op_RESUME_location")){
            paused = false;
        }
    }


}
