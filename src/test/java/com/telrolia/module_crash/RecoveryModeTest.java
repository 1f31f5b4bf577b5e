/*
 * Exercises the maintenance flow by editing the recovery record in server.store, then either
 * launching the app or opening RecoveryModeActivity directly. config changes that shared record in
 * place, so each test sets enableList itself and does not rely on what an earlier test left.
 * waitFor polls with a deadline and does not assert, so each test checks the outcome afterwards.
 */
package com.telrolia.module_crash;

import android.app.Activity;
import android.app.Application;
import android.view.View;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.Session;
import com.telrolia.module_crash.activity.RecoveryModeActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import app.common2.AppContext;
import update.UpdateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maintenance mode: the server's recovery config (stubs/server/data/recovery.json) lists this
 * build's version code (1), so the main screen opens the maintenance page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryModeTest {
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
     * Takes the first recovery record, replaces enableList with the parsed JSON text, sets
     * updateUrl, and returns that same record. With [1] version code 1 is listed; with [] or [7]
     * it is not.
     */
    static JsonObject config(String enableList, String updateUrl) {
        JsonObject c = server.store.first("recovery", r -> true);
        c.add("enableList", JsonParser.parseString(enableList));
        c.addProperty("updateUrl", updateUrl);
        return c;
    }

    /**
     * Polls until done holds or millis have passed, calling AppStart.idle for 100 ms and sleeping
     * 30 ms per round, and returns silently on timeout.
     */
    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    static Activity openMain() throws Exception {
        // Logs in without an org argument, then waits up to 30 s for the launch to reach
        // MainActivity, where the maintenance page is opened from.
        Session.login("13800000001", "Patrol@2024");
        Activity main = AppStart.next(AppStart.launch(), Duration.ofSeconds(30));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    @Test
    public void listedVersionOpensMaintenancePageAndUploadsLogsOfListedPhone() throws Exception {
        config("[1]", "");
        // Counting before the launch lets the test pick out the upload this launch makes, at index
        // before, even if earlier tests uploaded logs.
        int before = server.store.table("logfiles").size();
        Activity main = openMain();
        Activity page = AppStart.next(main, Duration.ofSeconds(10));
        assertNotNull("the main screen opened no page", page);
        assertEquals(RecoveryModeActivity.class, page.getClass());
        // Gives the log upload up to 15 s; the next assertion reads the new record's text.
        waitFor(() -> server.store.table("logfiles").size() > before, 15000);
        // what the app itself has logged
        assertTrue(server.store.table("logfiles").get(before).get("text").getAsString().contains("ECloudLog"));
        assertEquals("维护暂未结束，请耐心等候！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void unlistedVersionKeepsMainScreen() throws Exception {
        config("[7]", "");
        Activity main = openMain();
        // AppStart.next returning null within 2 s means no page followed the main screen.
        assertNull(AppStart.next(main, Duration.ofSeconds(2)));
    }

    @Test
    public void updateOfferedAndWithdrawnWhenVersionLeavesList() throws Exception {
        config("[1]", server.baseUrl() + "/ecloud/app/download/ecloud-1.1.0.apk");
        Application app = RuntimeEnvironment.getApplication();
        // The page is opened directly, so only its own check decides whether the update is
        // offered.
        RecoveryModeActivity page = (RecoveryModeActivity) AppStart.start(RecoveryModeActivity.class,
                new Intent(app, RecoveryModeActivity.class));
        waitFor(() -> page.getUpdateDialog() != null, 5000);
        UpdateDialog dialog = page.getUpdateDialog();
        assertNotNull(dialog);
        assertEquals("维护结束，请更新app！", dialog.content);
        assertTrue(dialog.isShowing());

        // With the version taken off the list, pressing btn_check_update must dismiss the dialog
        // that was showing.
        config("[]", server.baseUrl() + "/ecloud/app/download/ecloud-1.1.0.apk");
        page.findViewById(R.id.btn_check_update).performClick();
        waitFor(() -> !dialog.isShowing(), 5000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutRestartsAfterThreeSeconds() throws Exception {
        config("[1]", "");
        Session.login("13800000001", "Patrol@2024");
        Application app = RuntimeEnvironment.getApplication();
        Activity page = AppStart.start(RecoveryModeActivity.class, new Intent(app, RecoveryModeActivity.class));
        // Clears earlier recorded starts, so only starts caused by the logout are seen.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals("3秒后退出登录并重启！", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getAccountProvider().isLogin());
        // No start may appear by 1.5 s, and then up to 40 checks follow 100 ms apart. The restart
        // must therefore come between about 1.5 s and 5.5 s after the click, around the promised
        // three seconds.
        Thread.sleep(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent restart = null;
        for (int i = 0; i < 40 && restart == null; i++) {
            Thread.sleep(100);
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no restart after three seconds", restart);
        assertEquals("com.telrolia.ecloud.splash.SplashActivity", restart.getComponent().getClassName());
    }
}
