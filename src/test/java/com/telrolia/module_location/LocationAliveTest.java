/*
 * Runs ECloudPatrolLocationService under Robolectric with fine-location permission granted and
 * checks what its lifecycle produces. Starting it must post a foreground notification, hold a wake
 * lock, start location in LocationController, and forward fixes to a Recorder registered through
 * DRouter as a ModuleBridge. Destroying it must release the lock and stop location. A start with
 * no login in the test must leave location off. Launching the app and then logging out must raise
 * main-screen and logout events on the registered bridge.
 */
package com.telrolia.module_location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.store.IRegister;
import com.didi.drouter.store.ServiceKey;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.module_location.bridge.ModuleBridge;
import com.telrolia.module_location.location.ECloudPatrolLocationService;
import com.telrolia.module_location.location.LocationController;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common2.AppContext;
import location.AMapLocationWrapper;
import location.PointFilterConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol location service (foreground, wake lock, GPS through the host's LocationManager) and
 * the module events that reach the registered ModuleBridge implementations.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAliveTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A module that records what it is told. */
    static class Recorder implements ModuleBridge {
        /**
         * Main-screen and action states are stored with a prefix: state s becomes "main" plus s or
         * "action" plus s. This lets one list hold both kinds and be searched with contains.
         */
        final List<String> events = new ArrayList<>();
        final List<Location> fixes = new ArrayList<>();

        /**
         * Answers location enabled and timer disabled. The remaining callbacks do nothing or
         * return null, because these tests only observe fixes and state events.
         */
        public boolean isLocationEnable() { return true; }
        public boolean isTimerEnable() { return false; }
        /**
         * Stores the underlying Location of each wrapped fix so the test can check its
         * coordinates.
         */
        public void locationChange(AMapLocationWrapper w) { fixes.add(w.getLocation()); }
        public void aliveServiceOnCreated() { }
        public void onMainActivityStateChange(int state) { events.add("main" + state); }
        public void onActionStateChange(int state) { events.add("action" + state); }
        public Class<FragmentActivity> screenLockActivity() { return null; }
        public PointFilterConfig pointFilterConfig() { return null; }
        public void aliveServiceDestroyed() { }
        public void timerTick(long mills) { }
    }

    /**
     * Polls at most 100 times; each pass idles the main looper for 50 ms and sleeps 20 ms. It
     * returns without failing when the condition never holds, so callers assert afterwards. For
     * example, 100 passes mean at least 2 s of real sleep before it gives up.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void patrolServiceKeepsLocationAndWakeLockWhileLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        com.telrolia.ecloud.Session.login("13800000001", "Patrol@2024");
        Recorder recorder = new Recorder();
        // The recorder is registered under the ModuleBridge key before the service starts, so it
        // is among the bridges when fixes are dispatched. The returned handle is kept so the
        // registration can be undone at the end.
        IRegister reg = DRouter.register(ServiceKey.build(ModuleBridge.class), recorder);
        // create followed by startCommand runs onCreate and onStartCommand. The foreground
        // notification must already be posted when they return.
        ServiceController<ECloudPatrolLocationService> service =
                Robolectric.buildService(ECloudPatrolLocationService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // the service takes the lock on a coroutine: created first, then acquired
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null
                && ShadowPowerManager.getLatestWakeLock().isHeld());
        // The latest wake lock is kept so the same object can be checked for release after
        // destroy.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertTrue(LocationController.INSTANCE.isLocationStarted());

        // A GPS fix with the current time is pushed through the shadow LocationManager. One 100 ms
        // idle must be enough for it to reach the recorder exactly once, with latitude 30.27
        // within 1e-6.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(1, recorder.fixes.size());
        assertEquals(30.27, recorder.fixes.get(0).getLatitude(), 1e-6);

        // Destroy must release the held lock, stop location and set the companion's destroyed
        // flag.
        service.destroy();
        assertFalse(lock.isHeld());
        assertFalse(LocationController.INSTANCE.isLocationStarted());
        assertTrue(ECloudPatrolLocationService.Companion.getDestroyedFlag().get());
        reg.unregister();
    }

    @Test
    public void serviceStartsNoLocationWhenLoggedOut() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No login is made in this test, so location must still be off right after the start
        // command.
        ServiceController<ECloudPatrolLocationService> service =
                Robolectric.buildService(ECloudPatrolLocationService.class).create().startCommand(0, 1);
        assertFalse(LocationController.INSTANCE.isLocationStarted());
        // its wake lock, taken on a coroutine, is taken before it stops, not during the next test
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);
        service.destroy();
    }

    @Test
    public void modulesHearMainScreenAndLogoutEvents() throws Exception {
        Recorder recorder = new Recorder();
        IRegister reg = DRouter.register(ServiceKey.build(ModuleBridge.class), recorder);
        com.telrolia.ecloud.Session.login("13800000001", "Patrol@2024");
        // Launches the app and takes the next activity within 30 s. With a session present this is
        // MainActivity, whose create and resume states must reach the bridge.
        android.app.Activity main = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(recorder.events.toString(), recorder.events.contains("main" + ModuleBridge.STATE_ON_CREATE));
        assertTrue(recorder.events.toString(), recorder.events.contains("main" + ModuleBridge.STATE_ON_RESUME));
        // Logging out through the account provider and then idling 200 ms must deliver the
        // logout-success action state.
        AppContext.getAccountProvider().logout();
        AppStart.idle(Duration.ofMillis(200));
        assertTrue(recorder.events.toString(), recorder.events.contains("action" + ModuleBridge.STATE_LOGOUT_SUCCESS));
        reg.unregister();
    }
}
