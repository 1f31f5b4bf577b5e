package com.telrolia.module_tornezo;

import android.Manifest;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.service.TrajectoryUploadService;

import ecloud.server.EcloudServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The track upload service that the start page starts sends the track of a patrol that the
 * server does not know yet: it opens the patrol there first, then reports the points once.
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

    private static boolean allUploaded(String id) {
        for (InspectRecord2 row : TrajectoryUtils.loadByInspectId(id)) {
            if (!row.isUploaded) {
                return false;
            }
        }
        return true;
    }

    /** Walks on from the patrol's first fix, one fix every 30 s, about 55 m apart, as the device reports them. */
    private static void walk(LocationService service, int fixes) throws Exception {
        for (int i = 1; i <= fixes; i++) {
            service.onLocationChanged(StartPatrolTest.gpsFix(26.0815 + 0.0005 * i, 119.3005));
            Thread.sleep(100);
            AppStart.idle(Duration.ofSeconds(30));
        }
    }

    private static int points(String id) throws Exception {
        int n = 0;
        for (InspectRecord2 row : TrajectoryUtils.loadByInspectId(id)) {
            n += new JSONArray(row.path).length();
        }
        return n;
    }

    @Test
    public void sendsThePendingTrackOnce() throws Exception {
        // the server cannot be reached when 开始巡查 is tapped: the patrol starts on the phone alone
        int port = URI.create(server.baseUrl()).getPort();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        InspectActivity patrol = StartPatrolTest.startPatrol(StartPatrolTest.open(), server::stop);
        InspectRecord record = TaskRepository.getTask(patrol.localInspectId);
        assertTrue(TextUtils.isEmpty(record.inspectId));
        walk(StartPatrolTest.lastService, 3);
        int points = points(record.id);
        assertTrue(points >= 3);
        server.listen(port);

        TrajectoryUploadService service = Robolectric.buildService(TrajectoryUploadService.class).create().startCommand(0, 1).get();
        for (int i = 0; i < 300 && !allUploaded(record.id); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(server.log.toString(), allUploaded(record.id));
        String inspectId = TaskRepository.getTask(record.id).inspectId;
        assertNotNull(inspectId);
        JsonObject sent = server.store.first("tornezo.inspects", r -> inspectId.equals(r.get("inspect_id").getAsString()));
        assertEquals("R-330102-01", sent.get("activity_id").getAsString());
        assertEquals(points, sent.getAsJsonArray("path").size());

        // the next pass finds nothing pending and sends nothing more
        service.uploadPendingTrajectories();
        Thread.sleep(300);
        assertEquals(points, sent.getAsJsonArray("path").size());
        service.onDestroy();
    }
}
