package com.telrolia.module_ytinspect;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.telrolia.module_ytinspect.broadcast.LoginStatusChangedBroadcastReceiver;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.database.entity.Trajectory;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.service.TrajectoryUploadService;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.json.JSONArray;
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

import java.util.List;
import java.util.function.BooleanSupplier;

import util.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patrol's track, started from the menu 巡查巡河. The fixes come through the AMap listener of LocationService's location
 * client; the screen's pause button drops and takes fixes again; an account switch stops location and upload;
 * the track goes to the server in stretches (TrajectoryUploadService with its request and result
 * mappers).
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTrackTest {
    private static EcloudServer server;
    private String patrol;
    private final InspectPatrolTest patrols = new InspectPatrolTest();
    private InspectActivity activity;
    private LocationService service;
    private AMapLocationListener gps;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** From the start: a patrol on the nearest reach from the menu 巡查巡河, with the location service that its screen starts. */
    @Before
    public void startPatrol() throws Exception {
        activity = patrols.open(R.id.rbReach, 0);
        patrol = activity.getIntent().getStringExtra("localInspectId");
        service = patrols.locationService.get();
        gps = patrols.gps();
    }

    @After
    public void endPatrol() {
        // the service forgets its last fix when it ends; otherwise the next patrol starts with it
        patrols.endService();
    }

    /** A fix from the host, walking north from (25.87, 118.92). */
    private void fix(int step, int errorCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.87 + 0.0005 * step);
        fix.setLongitude(118.92);
        fix.setAccuracy(8);
        fix.setErrorCode(errorCode);
        gps.onLocationChanged(fix);
    }

    private int points() throws Exception {
        int n = 0;
        for (Trajectory t : TrajectoryDao.queryByLog(patrol)) {
            n += new JSONArray(t.path).length();
        }
        return n;
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void walk(int from, int to) throws Exception {
        for (int step = from; step < to; step++) {
            int before = points();
            fix(step, 0);
            await(() -> {
                try {
                    return points() == before + 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void recordsTheTrackAndPausesAndResumes() throws Exception {
        walk(0, 3);
        assertEquals(25.87, LocationService.currentLocation.getLatitude(), 0.002);
        fix(3, 12); // a failed fix (no GPS) is dropped
        InspectPatrolTest.touch(activity.findViewById(R.id.cvEvent), 50);
        fix(4, 0);
        fix(5, 0);
        Thread.sleep(100);
        assertEquals(3, points());

        InspectPatrolTest.touch(activity.findViewById(R.id.cvEvent), 50);
        walk(6, 8);
        assertEquals(5, points());
        InspectLog log = InspectLogDao.queryById(patrol);
        assertEquals(AppConfig.getUserId(), log.userId);

        // switching the account stops the patrol's location and its track upload
        ServiceController<TrajectoryUploadService> uploads = Robolectric.buildService(TrajectoryUploadService.class).create();
        Context app = RuntimeEnvironment.getApplication();
        new LoginStatusChangedBroadcastReceiver().onReceive(app, new Intent(app.getPackageName() + ".login"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(uploads.get()).isStoppedBySelf());
        uploads.destroy();
    }

    @Test
    public void uploadsTheTrackInStretches() throws Exception {
        walk(0, 3);
        TrajectoryUploadService upload = Robolectric.buildService(TrajectoryUploadService.class).create().get();
        upload.uploadPendingTrajectories();
        await(() -> TrajectoryDao.queryNotUploaded(AppConfig.getUserId()).isEmpty());
        String inspectId = InspectLogDao.queryById(patrol).inspectId;
        JsonObject inspect = server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(inspectId));
        assertNotNull(inspect);
        assertEquals(3, inspect.getAsJsonArray("path").size());
        assertNotNull(Store.str(inspect, "begin_time"));

        // later fixes start a new stretch of the same patrol on the server
        walk(3, 5);
        upload.uploadPendingTrajectories();
        await(() -> TrajectoryDao.queryNotUploaded(AppConfig.getUserId()).isEmpty());
        assertEquals(5, inspect.getAsJsonArray("path").size());
        assertEquals(2, TrajectoryDao.queryByLog(patrol).size());
    }

    @Test
    public void keepsAStretchThatTheServerRefuses() throws Exception {
        walk(0, 1);
        TrajectoryUploadService upload = Robolectric.buildService(TrajectoryUploadService.class).create().get();
        upload.uploadPendingTrajectories();
        await(() -> TrajectoryDao.queryNotUploaded(AppConfig.getUserId()).isEmpty());
        // the server no longer knows the patrol under its id
        String inspectId = InspectLogDao.queryById(patrol).inspectId;
        server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(inspectId)).addProperty("inspect_id", "withdrawn");
        walk(1, 3);
        int before = server.log.size();
        upload.uploadPendingTrajectories();
        await(() -> server.log.size() > before);
        Thread.sleep(100);
        List<Trajectory> pending = TrajectoryDao.queryNotUploaded(AppConfig.getUserId());
        assertFalse(pending.isEmpty());
        assertEquals(2, new JSONArray(pending.get(pending.size() - 1).path).length());
        // it is not lost: the rest of the track is still added to it
        walk(3, 4);
        assertEquals(3, new JSONArray(TrajectoryDao.queryPending(patrol).path).length());
    }
}
