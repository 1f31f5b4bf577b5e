/*
 * Tests the patrol screen on its own, opened directly on a patrol record that @Before saves,
 * without the start page. walk feeds fixes straight into a LocationService built here.
 * waitForPoints and points count the track points that TrajectoryUtils stores for the record, and
 * settle lets the app run so the activity can update its distance and trajectory line. Each test
 * presses the end button and checks endTime on the saved task.
 */
package com.telrolia.module_tornezo;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.service.PlayGpsWeakSoundService;

import ecloud.server.EcloudServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.UUID;

import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import app.river.track.ServerTime;
import app.river.track.TorneZoConfig;
import app.river.track.TorneZoPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A patrol on the map records the GPS fixes that the host gives to the AMap location
 * listener of LocationService, and ends only when the org's minimum distance is met.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolOnMapTest {
    private static EcloudServer server;
    /**
     * Rebuilt for each test, so tracks and end times never carry over between tests.
     */
    private InspectRecord record;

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
        // The login decides the org and user ids that the record takes from TorneZoConfig below.
        Session.login("13800000001", "Patrol@2024");
        // the record that saveAndStartInspect leaves when the reach is picked
        record = new InspectRecord();
        record.id = UUID.randomUUID().toString();
        record.orgId = TorneZoConfig.getOrgSysId();
        record.userId = TorneZoConfig.getOrgUserId();
        record.relationName = "城关段";
        // Server time, the same clock that gpsFix stamps the fixes with.
        record.startTime = ServerTime.currentTime();
        TaskRepository.saveTask(record);
    }

    private InspectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectActivity.class);
        // The screen finds its record by localInspectId; begin_time carries the saved start time.
        intent.putExtra("localInspectId", record.id);
        intent.putExtra("begin_time", record.startTime);
        return (InspectActivity) AppStart.start(InspectActivity.class, intent);
    }

    /** Walks north from (26.08, 119.30), one fix every 30 s, 0.0005 deg (about 55 m) apart. */
    private void walk(LocationService service, int fixes) throws Exception {
        for (int i = 0; i < fixes; i++) {
            service.onLocationChanged(StartPatrolTest.gpsFix(26.08 + 0.0005 * i, 119.30));
            // Each fix must add exactly one stored point before 30 s of app time pass.
            waitForPoints(i + 1);
            AppStart.idle(Duration.ofSeconds(30));
        }
    }

    private void waitForPoints(int count) throws Exception {
        // Up to 200 sleeps of 10 ms, about 2 s; the assertion then reports the expected and actual
        // counts.
        for (int tries = 0; tries < 200 && points() < count; tries++) {
            Thread.sleep(10);
        }
        assertEquals(count, points());
    }

    private int points() throws Exception {
        int n = 0;
        for (com.telrolia.module_tornezo.database.entity.InspectRecord2 row : TrajectoryUtils.loadByInspectId(record.id)) {
            // Each row's path is a JSON array of points; the count sums them over all rows of the
            // record.
            n += new JSONArray(row.path).length();
        }
        return n;
    }

    private LocationService locationService() {
        // the host binds the weak-GPS sound service that LocationService asks for
        PlayGpsWeakSoundService sound = Robolectric.buildService(PlayGpsWeakSoundService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayGpsWeakSoundService.class), sound.onBind(null));
        Intent intent = new Intent().putExtra("localInspectId", record.id);
        // startCommand(0, 1) passes flags 0 and start id 1, with the intent carrying the record's
        // id.
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
    }

    private void settle(InspectActivity activity) throws Exception {
        // Lets queued work run before the checks: 20 rounds of a 20 ms sleep and 50 ms of app
        // time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            AppStart.idle(Duration.ofMillis(50));
        }
    }

    @Test
    public void recordsTheTrackAndEndsThePatrol() throws Exception {
        InspectActivity activity = open();
        walk(locationService(), 12);
        settle(activity);
        // 11 steps of about 55 m
        assertTrue("distance " + activity.distance, activity.distance > 500 && activity.distance < 700);
        // At least 10 of the 12 fixes must appear on the trajectory line.
        assertTrue(activity.trajectoryLine != null && activity.trajectoryLine.getPoints().size() >= 10);

        activity.findViewById(R.id.tornezo_inspect_end).performClick();
        settle(activity);
        assertTrue(TaskRepository.getTask(record.id).endTime > 0);
    }

    @Test
    public void keepsThePatrolWhileTheDistanceIsShort() throws Exception {
        // the org's rule: at least 1500 m
        TorneZoPrefs.getInstance().put(RuntimeEnvironment.getApplication(), "min_distance_" + TorneZoConfig.getOrgSysId(), "1500");
        // 3 fixes cover only 2 gaps, about 111 m, far below the 1500 m set above.
        InspectActivity activity = open();
        walk(locationService(), 3);
        settle(activity);

        activity.findViewById(R.id.tornezo_inspect_end).performClick();
        settle(activity);
        // endTime stays 0 and at least one fragment is shown on the screen.
        assertEquals(0, TaskRepository.getTask(record.id).endTime);
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
    }
}
