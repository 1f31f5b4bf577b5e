package com.telrolia.module_tornezo;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.service.TrajectoryUploadService;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import app.river.track.ServerTime;
import app.river.track.TorneZoConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the track upload service that the start page starts sends the track of a patrol that the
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
            if (!row.f) {
                return false;
            }
        }
        return true;
    }

    /** A finished patrol of the reach, never sent, whose fixes reached the app's LocationService. */
    private static InspectRecord recordPatrol(int fixes) throws Exception {
        InspectRecord record = new InspectRecord();
        record.id = UUID.randomUUID().toString();
        record.orgId = TorneZoConfig.getOrgSysId();
        record.userId = TorneZoConfig.getOrgUserId();
        record.userTel = TorneZoConfig.getLoginPhone2();
        record.relationCode = "R-330102-01";
        record.relationName = "中河城关段";
        record.startTime = ServerTime.currentTime();
        TaskRepository.saveTask(record);
        StartPatrolTest.bindSoundService();
        Intent intent = new Intent().putExtra("localInspectId", record.id);
        LocationService service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < fixes; i++) {
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(26.08 + 0.0005 * i);
            fix.setLongitude(119.30);
            fix.setAccuracy(10);
            fix.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
            fix.setTime(ServerTime.currentTime());
            service.onLocationChanged(fix);
            Thread.sleep(100);
            AppStart.idle(Duration.ofSeconds(30));
        }
        record.endTime = ServerTime.currentTime();
        TaskRepository.updateTask(record);
        return record;
    }

    @Test
    public void sendsThePendingTrackOnce() throws Exception {
        Session.login("13800000001", "Patrol@2024", "hz-river");
        StartPatrolTest.clearPatrols();
        InspectRecord record = recordPatrol(4);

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
        assertEquals(4, sent.getAsJsonArray("path").size());

        // the next pass finds nothing pending and sends nothing more
        service.uploadPendingTrajectories();
        Thread.sleep(300);
        assertEquals(4, sent.getAsJsonArray("path").size());
        service.onDestroy();
    }
}
