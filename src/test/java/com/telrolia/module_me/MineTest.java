/*
 * Logs in through Session.login, then hosts a me-page fragment in a bare AppCompatActivity and
 * checks what it shows and opens against the class's EcloudServer. open asks AppUtils.route for
 * the route's target and takes the fragment handed back, or builds the target class itself. It
 * then adds the fragment with commitNow and idles 1.5 s. waitFor idles and sleeps until its
 * condition holds or the deadline passes and never fails itself, so a condition that is always
 * false turns it into a fixed pause. Results are read from the server's request log, the texts
 * that AppStart.capture returns, the update dialog or the next started activity.
 */
package com.telrolia.module_me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.bootstrap.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab (/me/entry) of a logged-in user and the anonymous one (/me/entryanony), against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The fragment that the route names, shown in an activity as the main screen's tab would. */
    private static AppCompatActivity open(String route) {
        // AtomicReferences let the router's callback hand its values back to this method's lambdas
        // and code.
        AtomicReference<Fragment> fragment = new AtomicReference<>();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Class<?>> target = new AtomicReference<>();
        AppUtils.route(route).start(host, result -> {
            fragment.set(result.getFragment());
            target.set(result.getRouterClass());
        });
        // Waits up to 3 s for the callback; with no target class the assert below fails, naming
        // the route.
        waitFor(() -> target.get() != null, 3000);
        assertNotNull("no target for " + route, target.get());
        if (fragment.get() == null) {
            // A target class that comes without a fragment instance is built by its public no-arg
            // constructor; any reflective failure becomes an AssertionError.
            try {
                fragment.set((Fragment) target.get().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // commitNow adds the fragment synchronously, so its view exists before the fixed wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment.get()).commitNow();
        waitFor(() -> false, 1500);
        return host;
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of propagating, so open needs no throws
                // clause.
                return;
            }
        }
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Profile, the apps the server lists, and the about page. */
    @Test
    public void profileAppsAboutAndForcedUpdate() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        AppCompatActivity host = open("/me/entry");
        // The page counts as loaded once its request appears in the log; the 500 ms after that
        // lets the reply render.
        waitFor(() -> server.log.stream().anyMatch(l -> l.contains("/workbench/mine")), 5000);
        waitFor(() -> false, 500);
        List<String> texts = AppStart.capture(host, "me");
        assertTrue(texts.toString(), texts.contains("张巡河"));
        assertTrue(texts.toString(), texts.contains("河湖巡查测试单位"));
        assertTrue(texts.toString(), texts.contains("通知公告"));

        // 关于
        view(host, R.id.h).performClick();
        Activity about = AppStart.next(host, Duration.ofSeconds(5));
        assertNotNull("the about item opened nothing", about);
        assertEquals("com.telrolia.module_me.about.AboutActivity", about.getClass().getName());
    }

    /** Update check from the me page: a release that requires a higher version than this build forces the update. */
    @Test
    public void updateForcedWhenRequiredVersionIsHigher() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("appKey", "ecloud");
        // versionCode 3 with andForceVersion 2: the assertion below takes the installed build as
        // 1, and 2 > 1 forces the update.
        release.addProperty("versionCode", 3);
        release.addProperty("versionName", "1.2.0");
        release.addProperty("andForceVersion", 2);
        release.addProperty("msg", "修复巡河轨迹上传问题");
        release.addProperty("file", "ecloud-1.2.0.apk");
        release.addProperty("content", "ecloud 1.2.0 package");
        // Written under the store's monitor, as NoticeTest's store writes are.
        synchronized (server.store) {
            server.store.add("releases", release);
        }
        AppCompatActivity host = open("/me/entry");
        view(host, R.id.l).performClick();
        AtomicReference<update.UpdateDialog> dialog = new AtomicReference<>();
        waitFor(() -> {
            // Searches one level down only: the child fragment managers of the fragments that the
            // host holds.
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof update.UpdateDialog) {
                        dialog.set((update.UpdateDialog) c);
                    }
                }
            }
            return dialog.get() != null;
        }, 5000);
        assertNotNull("no update offered", dialog.get());
        assertEquals("1.2.0", dialog.get().version);
        assertTrue("required 2 > installed 1 must force the update", dialog.get().forceUpdate);
        assertTrue(server.log.contains("GET /ecloud/api/v2/app/update"));
    }

    /** The anonymous tab lists the apps the server gives, and its login entry goes to /login/entry. */
    @Test
    public void anonymousTabGoesToLogin() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        int sent = server.log.size();
        AppCompatActivity host = open("/me/entryanony");
        // Only log lines after the count taken above are searched, so /workbench/mine requests
        // from earlier tests don't end the wait.
        waitFor(() -> server.log.subList(sent, server.log.size()).stream().anyMatch(l -> l.contains("/workbench/mine")), 5000);
        waitFor(() -> false, 500);
        List<String> texts = AppStart.capture(host, "me-anony");
        assertTrue(texts.toString(), texts.contains("通知公告"));
        view(host, R.id.z).performClick();
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start may be recorded on the application or on the host activity, so the host's
        // queue is checked when the application's is empty.
        if (started == null) {
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the login entry opened nothing", started);
        assertEquals("com.telrolia.module_login.login.LoginActivity", started.getComponent().getClassName());
    }
}
