/*
 * Opens MainActivity with a logged-in session, then checks which services the patrol modules stop,
 * as read from Robolectric's queue of stopped-service intents. Destroying the main screen must
 * stop only the inspection module's LocationService and close its database. Logging out afterwards
 * must stop the river module's LocationService and then its TrajectoryUploadService.
 */
package com.telrolia.module_location;

import android.app.Application;
import android.content.Intent;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.database.AppDatabase;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common2.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol modules' listeners (module_tornezo, module_ytinspect), registered as module bridges,
 * hear the events that the app raises: the main screen going, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListenersTest {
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
     * Drains the shadow application's stopped-service queue and returns the component class names
     * in the order they stopped. Each call empties the queue, so a result holds only the stops
     * since the previous call.
     */
    private static List<String> stoppedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void patrolModulesStopTheirServicesWhenTheMainScreenGoesAndOnLogout() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(Duration.ofMillis(300));
        // A query makes sure the database is open before the main screen goes, so the later isOpen
        // check can show that destroy closed it.
        AppDatabase records = AppDatabase.getInstance();
        records.inspectRecordDao().queryOverdue(System.currentTimeMillis());
        assertTrue(records.isOpen());
        // Called only to drain the queue. It discards stops from setup so the next comparison sees
        // only those caused by destroy.
        stoppedServices();

        // The main screen goes: the inspection patrol stops its location and closes its records.
        main.pause().stop().destroy();
        List<String> stopped = stoppedServices();
        // List equality checks both the single class and that no other service stopped.
        assertEquals(List.of(com.telrolia.module_ytinspect.service.LocationService.class.getName()), stopped);
        assertFalse(records.isOpen());

        // Logging out: the river patrol stops its location and track upload.
        AppContext.getAccountProvider().logout();
        AppStart.idle(Duration.ofMillis(200));
        // Both services must stop, and location must stop before the track upload.
        assertEquals(List.of(com.telrolia.module_tornezo.service.LocationService.class.getName(),
                com.telrolia.module_tornezo.service.TrajectoryUploadService.class.getName()), stoppedServices());
    }
}
