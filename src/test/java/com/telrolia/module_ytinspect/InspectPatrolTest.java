package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.service.LocationService;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import dialog.MessageDialog;
import entity.InspectRecord;
import util.AppConfig;
import util.LocationClientHelper;
import util.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the patrol on the map. The GPS fixes come through the AMap listener of the location
 * service that the screen starts; the pause button stops the track and starts it again; holding
 * the end button ends the patrol (after a confirmation when it is shorter than the org's rule),
 * which is then uploaded or kept in the cache for later.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectPatrolTest {
    private static EcloudServer server;
    private InspectRecord record;
    private ServiceController<LocationService> locationService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startPatrol() {
        Session.login("13800000001", "Patrol@2024");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // what the start page leaves when a reach is chosen
        InspectLog log = new InspectLog();
        log.id = UUID.randomUUID().toString();
        log.userId = AppConfig.getUserId();
        log.userName = AppConfig.getUserName();
        log.beginTime = System.currentTimeMillis();
        InspectLogDao.insert(log);
        record = new InspectRecord();
        record.id = log.id;
        record.userId = log.userId;
        record.orgId = AppConfig.getOrgId();
        record.title = "城关段";
        record.startTime = log.beginTime;
        record.endTime = log.beginTime;
        AppDatabase.getInstance().inspectRecordDao().insert(record);
    }

    @After
    public void endService() {
        if (locationService != null) {
            locationService.destroy();
        }
    }

    private InspectActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectActivity.class)
                .putExtra("localInspectId", record.id).putExtra("begin_time", record.startTime)
                .putExtra("lgtd", 118.92).putExtra("lttd", 25.87);
        InspectActivity activity = (InspectActivity) AppStart.start(InspectActivity.class, intent);
        // the screen starts the location service for this patrol; the host runs it
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        locationService = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        return activity;
    }

    private AMapLocationListener gps() throws Exception {
        Field client = LocationService.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        return ((LocationClientHelper) client.get(locationService.get())).userListener;
    }

    /** A fix from the host, walking north from (25.87, 118.92), about 55 m a step. */
    private void fix(int step) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.87 + 0.0005 * step);
        fix.setLongitude(118.92);
        fix.setAccuracy(8);
        fix.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        gps().onLocationChanged(fix);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppStart.idle(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void walk(InspectActivity activity, int from, int to) throws Exception {
        for (int step = from; step < to; step++) {
            int before = activity.trajectoryPoints.size();
            fix(step);
            await(() -> activity.trajectoryPoints.size() == before + 1);
        }
    }

    private static void touch(View view, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(100));
    }

    /** Taps the button with this text in the dialog that the screen shows last. */
    private static void tapDialogButton(InspectActivity activity, String text) {
        View button = find(lastDialog(activity).getView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppStart.idle(Duration.ofMillis(100));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MessageDialog lastDialog(InspectActivity activity) {
        MessageDialog last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog && ((MessageDialog) f).isShowing()) {
                last = (MessageDialog) f;
            }
        }
        assertNotNull(last);
        return last;
    }

    @Test
    public void pausesResumesAndUploadsThePatrol() throws Exception {
        InspectActivity activity = open();
        // with no track yet, the map shows the start point
        await(() -> activity.trajectoryPoints.size() == 1);
        walk(activity, 0, 3);

        View pause = activity.findViewById(R.id.cvEvent);
        touch(pause, 50);
        fix(3);
        fix(4);
        Thread.sleep(100);
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(4, activity.trajectoryPoints.size());
        touch(pause, 50);
        walk(activity, 5, 6);

        // holding the end button for a second ends the patrol; then it is uploaded
        touch(activity.findViewById(R.id.cvEnd), 1100);
        tapDialogButton(activity, activity.getString(R.string.ytinspect_upload));
        await(() -> AppDatabase.getInstance().inspectRecordDao().queryById(record.id).uploaded);
        await(activity::isFinishing);
        InspectRecord uploaded = AppDatabase.getInstance().inspectRecordDao().queryById(record.id);
        JsonObject inspect = server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(uploaded.serverId));
        assertEquals(4, inspect.getAsJsonArray("path").size());
        // the patrol's info (duration, distance: steps 0-2 and 2-5, about 280 m) waits to go to the server patrol with DeleteService
        assertTrue(uploaded.content, uploaded.content.contains("\"distance\":0.27"));
    }

    @Test
    public void asksBeforeEndingAShortPatrolAndKeepsItForLater() throws Exception {
        // the org's rule: at least 30 minutes
        PreferenceHelper.getInstance().put(RuntimeEnvironment.getApplication(), "min_duration_" + AppConfig.getUserId(), "30");
        InspectActivity activity = open();
        await(() -> activity.trajectoryPoints.size() == 1);
        walk(activity, 0, 2);

        touch(activity.findViewById(R.id.cvEnd), 1100);
        assertTrue(lastDialog(activity).message, lastDialog(activity).message.contains("30分钟"));
        tapDialogButton(activity, "继续");
        assertFalse(activity.isFinishing());

        touch(activity.findViewById(R.id.cvEnd), 1100);
        tapDialogButton(activity, "结束");
        tapDialogButton(activity, activity.getString(R.string.ytinspect_save_to_cache));
        assertTrue(activity.isFinishing());
        InspectRecord kept = AppDatabase.getInstance().inspectRecordDao().queryById(record.id);
        assertFalse(kept.uploaded);
        assertTrue(kept.content, kept.content.contains("duration"));
        assertEquals(2, repository.InspectRecordRequest.trackPoints(record.id).size());
    }
}
