package com.telrolia.module_tornezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.service.DeleteService;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.start.cache.detail.CacheDetailActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.inspect.TaskRepository;
import app.river.track.ServerTime;
import app.river.track.TorneZoConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: a patrol recorded on the map while offline waits in the cache tab of /tornezo/start; its
 * detail page uploads it, and the server then holds the patrol with its track and end.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPatrolUploadTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    /** A finished patrol of the reach, never sent, whose fixes reached the app's LocationService. */
    static InspectRecord recordPatrol(int fixes) throws Exception {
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
    public void uploadsTheCachedPatrolWithItsTrack() throws Exception {
        Session.login("13800000001", "Patrol@2024", "hz-river");
        StartPatrolTest.clearPatrols();
        InspectRecord record = recordPatrol(5);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("/tornezo/start").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity start = AppStart.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ((com.google.android.material.tabs.TabLayout) start.findViewById(R.id.a0)).getTabAt(1).select();
        await("the cached patrol", () -> StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildCount() == 1);
        RecyclerView cached = start.findViewById(R.id.recycler_view);
        cached.getChildAt(0).performClick();

        Activity detail = AppStart.next(start, Duration.ofSeconds(5));
        assertTrue(detail instanceof CacheDetailActivity);
        detail.findViewById(R.id.h).performClick();
        await("the upload", () -> TaskRepository.getTask(record.id) == null);

        JsonObject sent = server.store.first("tornezo.inspects", r -> "R-330102-01".equals(r.get("activity_id").getAsString())
                && r.has("end_time"));
        assertEquals(5, sent.getAsJsonArray("path").size());
        assertTrue(sent.get("distance").getAsDouble() > 0);
        assertNull(TaskRepository.getTask(record.id));
    }

    @Test
    public void deletesACachedPatrolHereAndOnTheServer() throws Exception {
        Session.login("13800000001", "Patrol@2024", "hz-river");
        StartPatrolTest.clearPatrols();
        InspectRecord record = recordPatrol(2);
        JsonObject known = new JsonObject();
        known.addProperty("inspect_id", "7001");
        known.addProperty("activity_id", "R-330102-01");
        server.store.add("tornezo.inspects", known);
        record.inspectId = "7001";
        TaskRepository.updateTask(record);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("/tornezo/start").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        androidx.fragment.app.FragmentActivity start = (androidx.fragment.app.FragmentActivity) AppStart.start(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ((com.google.android.material.tabs.TabLayout) start.findViewById(R.id.a0)).getTabAt(1).select();
        await("the cached patrol", () -> StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildCount() == 1);
        ((RecyclerView) start.findViewById(R.id.recycler_view)).getChildAt(0).performLongClick();
        AppStart.idle(Duration.ofMillis(200));
        android.view.View confirm = null;
        for (androidx.fragment.app.Fragment page : start.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof dialog.MessageDialog) {
                    for (android.widget.TextView t : StartPatrolTest.texts(f.getView(), new java.util.ArrayList<>())) {
                        if ("确定".contentEquals(t.getText())) {
                            confirm = t;
                        }
                    }
                }
            }
        }
        confirm.performClick();
        await("the row goes", () -> StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildCount() == 0);

        // the list asked the host for the delete service, which removes the patrol on both sides
        Intent delete = shadowOf(app).getNextStartedService();
        while (delete != null && !DeleteService.class.getName().equals(delete.getComponent().getClassName())) {
            delete = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DeleteService.class, delete).create().get().onHandleIntent(delete);
        assertNull(TaskRepository.getTask(record.id));
        assertNull(server.store.first("tornezo.inspects", r -> "7001".equals(r.get("inspect_id").getAsString())));
    }
}
