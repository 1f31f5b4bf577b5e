package com.telrolia.inspect_for_bralabex;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloudinspectbase.base.inspect.InspectController;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.module_location.location.ECloudPatrolLocationService;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import app.bridge.StoreProxy;
import app.model.upload.UploadRecord;
import entity.InspectInfo;
import entity.IssueReport;
import longwenupload.IssueUploadHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * While a clock-in patrol runs, the location service hands each GPS fix to the module
 * bridge, which keeps it as a track point of the patrol; the service's timer makes the bridge send
 * the new points every 30 s, and the reports that failed to reach the server every 5 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    private static void gps(Application app, double lat, double lng) {
        // the service asks for a fix every 2 s
        AppStart.idle(Duration.ofMillis(2100));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppStart.idle(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppStart.idle(Duration.ofMillis(20));
        }
    }

    /** The patrol's track points as the track store holds them (read off the main thread, as Room wants). */
    private static List<UploadRecord> points(String inspectId) {
        try {
            return CompletableFuture.supplyAsync(() -> StoreProxy.ins.listByKey(inspectId)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int uploaded(String inspectId) {
        return server.store.all("clockin_trajectory", r -> inspectId.equals(Store.str(r, "inspectId"))).size();
    }

    @Test
    public void uploadsTheRunningPatrolsTrackAndPendingReports() throws Exception {
        BralaBexInspectActivity activity = ClockInStart.patrolFromSingleHome();
        Application app = RuntimeEnvironment.getApplication();
        String id = activity.getIntent().getStringExtra("localInspectId");
        await(() -> InspectController.INSTANCE.isTiming());
        assertEquals(id, InspectController.INSTANCE.getInspectId());

        // the patrol asked for the location service; Android starts it
        ServiceController<ECloudPatrolLocationService> service = ClockInStart.locationService();

        gps(app, 30.0, 120.0);
        gps(app, 30.001, 120.0);
        gps(app, 30.002, 120.0);
        await(() -> points(id).size() == 3);
        assertEquals(3, points(id).size());
        // the screen's distance is the stored track's (about 222 m)
        await(() -> "0.22 km".equals(((TextView) activity.findViewById(R.id.tv_distance)).getText().toString()));
        assertEquals("0.22 km", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(0, uploaded(id));

        // a report that did not reach the server waits for the 5-minute tick
        InspectDatabase.getInstance().issueDao().insert(new IssueReport("rep-1", id, "snapshot", System.currentTimeMillis()));
        IssueUploadHolder.INSTANCE.setPending("rep-1", true);

        AppStart.idle(Duration.ofSeconds(30));
        await(() -> uploaded(id) == 3);
        assertEquals(3, uploaded(id));
        await(() -> points(id).stream().allMatch(r -> r.synced));
        assertNotNull(server.store.first("clockin_trajectory", r -> Math.abs(r.get("lat").getAsDouble() - 30.002) < 1e-9));
        assertTrue(server.store.all("clockin_reports", r -> "rep-1".equals(Store.str(r, "id"))).isEmpty());

        // later points go with the next tick; points sent already are not sent again
        gps(app, 30.003, 120.0);
        AppStart.idle(Duration.ofSeconds(30));
        await(() -> uploaded(id) == 4);
        assertEquals(4, uploaded(id));

        AppStart.idle(Duration.ofSeconds(240));
        await(() -> !IssueUploadHolder.INSTANCE.hasPendingIssues());
        assertFalse(IssueUploadHolder.INSTANCE.hasPendingIssues());
        assertNotNull(server.store.first("clockin_reports", r -> "rep-1".equals(Store.str(r, "id"))));
        service.destroy();
    }

    /** The bridge runs in every app: an ended patrol's track is neither added to nor sent. */
    @Test
    public void keepsAndSendsNothingWithoutARunningPatrol() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        Application app = host();
        InspectController.INSTANCE.startTrack("trk-ended");
        UploadRecord point = new UploadRecord();
        point.recordId = "p1";
        point.title = "trk-ended";
        StoreProxy.ins.insert(point);
        InspectController.INSTANCE.update(false, false, "trk-ended");
        ServiceController<ECloudPatrolLocationService> service =
                Robolectric.buildService(ECloudPatrolLocationService.class).create().startCommand(0, 1);
        gps(app, 30.0, 120.0);
        AppStart.idle(Duration.ofSeconds(31));
        Thread.sleep(300);
        assertEquals(1, points("trk-ended").size());
        assertEquals(0, uploaded("trk-ended"));
        service.destroy();
    }
}
