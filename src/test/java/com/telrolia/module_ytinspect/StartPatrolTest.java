/*
 * Drives the patrol start page end to end under Robolectric, against an EcloudServer shared by the
 * whole class. The test grants location access and opens the menu as a seeded user. It then hands
 * the LocationService that the page started a fix, through the service's private client, and polls
 * the list as the looper runs. The order matters: a start with no fix shows one toast, and a start
 * with no choice shows another. Only a picked reach opens the patrol screen, whose extras must
 * match the log and record stored under the same local id.
 */
package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.start.StartActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import entity.InspectRecord;
import util.LocationClientHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the menu 巡查巡河 (/ytinspect/start), the first fix of the LocationService that the start page starts
 * loads the villages and reaches near it; the patroller picks a reach and starts the patrol, which
 * is kept on the device under a new local id that the patrol screen is opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPatrolTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, each round running 50 ms of app time and sleeping 10 ms. That gives
     * about 10 s of app time before the assertion fails, and the failure message carries the
     * server log.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    @Test
    public void picksAReachNearTheFixAndStartsThePatrol() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The field is static, so a fix left by an earlier test in this process would otherwise
        // reach the start page and skip the no-location check below.
        LocationService.currentLocation = null;
        // Gives every media source a 1000 ms duration and no preparation delay, so any sound the
        // page plays can be prepared under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        StartActivity start = (StartActivity) AppStart.openMenu("13800000001", "巡查巡河");
        ListView choices = start.findViewById(R.id.lvChoices);
        start.findViewById(R.id.btnStart).performClick();
        // No fix has reached the page yet, so starting must only warn.
        assertEquals(start.getString(R.string.ytinspect_no_location), ShadowToast.getTextOfLatestToast());

        // the host gives the start page's LocationService a fix
        Intent started;
        ServiceController<LocationService> location = null;
        // Drains every started service and keeps a controller only for the LocationService intent.
        // onCreate and onStartCommand run with flags 0 and start id 1.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(started.getComponent().getClassName())) {
                location = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
            }
        }
        assertNotNull("the start page starts LocationService", location);
        // The listener is reached through the private locationClient field, so the fix goes
        // straight to the service's listener.
        Field client = LocationService.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.8712);
        fix.setLongitude(118.9205);
        fix.setAccuracy(8);
        ((LocationClientHelper) client.get(location.get())).userListener.onLocationChanged(fix);

        // villages within 5 km: the far one is not offered
        await("the villages near the fix", () -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        assertEquals("城峰村", choices.getAdapter().getItem(0));
        start.findViewById(R.id.btnStart).performClick();
        // Villages are listed but none is chosen, so starting only asks for a choice.
        assertEquals(start.getString(R.string.ytinspect_start_choose), ShadowToast.getTextOfLatestToast());

        // Switching to reaches reloads the list for the same fix, so the adapter is awaited again.
        start.findViewById(R.id.rbReach).performClick();
        await("the reaches near the fix", () -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        assertTrue(choices.getAdapter().getItem(0).toString().startsWith("大樟溪城峰段"));
        // Clicking the row view bound for position 0 selects the first reach, the one in 城峰段.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        start.findViewById(R.id.btnStart).performClick();

        Intent patrol = shadowOf(start).getNextStartedActivity();
        assertEquals("com.telrolia.module_ytinspect.inspect.InspectActivity", patrol.getComponent().getClassName());
        // The local id is the key both tables are queried with below.
        String id = patrol.getStringExtra("localInspectId");
        // The patrol gets the fix's longitude unchanged, within 1e-6.
        assertEquals(118.9205, patrol.getDoubleExtra("lgtd", 0), 1e-6);
        InspectLog log = InspectLogDao.queryById(id);
        assertEquals("R-YT-01-01", log.activityId);
        // The start time in the extras must equal the one stored, so both sides time the patrol
        // from the same instant.
        assertEquals(log.beginTime, patrol.getLongExtra("begin_time", 0));
        InspectRecord record = AppDatabase.getInstance().inspectRecordDao().queryById(id);
        assertEquals("大樟溪城峰段", record.title);
        // Starting keeps the record only on the device, not yet uploaded.
        assertFalse(record.uploaded);
        // Destroys the service, so it does not outlive this test.
        location.destroy();
    }
}
