/*
 * Robolectric tests that drive the patrol home and both patrol pages against an EcloudServer
 * started once for the class. Each test opens a screen through AppStart, lets the main looper run
 * by idling, and then checks the views. The helpers from InspectPatrolTest grant the requested
 * permissions, feed GPS fixes to the location service and press dialog buttons. The patrol tests
 * read the server's store, found by the patrol's inspectId, to confirm what the app uploaded.
 * Permissions are allowed before any wait on the screen, and a fix is given only after the patrol
 * page has started.
 */
package com.telrolia.patrolcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloud.AppStart;
import com.google.gson.JsonObject;
import com.telrolia.patrolcore.homepage.view.activity.PatrolHomeActivity;
import com.didi.drouter.api.DRouter;
import com.telrolia.patrolcore.inspect.view.activity.HzyInspectActivity;
import com.telrolia.patrolcore.issue.view.activity.IssueActivity;
import com.telrolia.patrolcore.inspect.view.activity.SpecialInspectActivity;
import com.telrolia.patrolcore.service.LocationService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol home, opened from the menu 点位巡检 once the user allows what it asks for, shows the org's tabs from the server and, on the
 * task tab, the signed-in user's patrol tasks of today; the task picked there starts a
 * special-action patrol on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolHomeTest {
    /**
     * Shared by every test in the class, so rows that one test stores stay for the next; lookups
     * therefore go by the current patrol's inspectId.
     */
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test runs, because each screen under test loads its data from this
        // server as soon as it opens.
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 100 times: each round idles the app for 100 ms and then sleeps 30 ms of real
     * time, so work on other threads can post its results. After about 13 seconds it returns
     * without failing, and the caller's assertion then shows the timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * Reads each tab's label from its custom view's tabText, in tab order, so every tab must have
     * been given a custom view with that id; a tab without one throws NullPointerException here.
     */
    private static List<String> texts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText().toString());
        }
        return out;
    }

    @Test
    public void homeShowsServerTabsAndTodaysTasks() throws Exception {
        PatrolHomeActivity home = (PatrolHomeActivity) AppStart.openMenu("13800000001", "点位巡检");
        // The home waits on its permission requests, so they are granted before waiting for
        // anything it loads.
        InspectPatrolTest.allow(home);
        Application app = RuntimeEnvironment.getApplication();

        TabLayout tabs = home.findViewById(R.id.tlTaskAction);
        // The tabs arrive from the server asynchronously; because waitFor never fails, a missing
        // answer surfaces as a mismatch in the next assertion.
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(List.of("今日巡查", "巡查记录"), texts(tabs));

        TabLayout taskTabs = home.findViewById(R.id.tlAction);
        waitFor(() -> taskTabs.getTabCount() > 0);
        assertEquals(List.of("水质巡查", "设备巡查"), texts(taskTabs));
        RecyclerView list = home.findViewById(R.id.rvActionShow);
        assertEquals(2, list.getAdapter().getItemCount());
        // capture returns the texts drawn on screen, so this checks that a task's project name is
        // actually rendered and not only present in the adapter.
        assertTrue(AppStart.capture(home, "patrol_home").contains("城关段取水口"));

        // the picked task starts a special-action patrol on the map, ended by holding 结束
        // (the page has started its own location by the time the user picks a task)
        AppStart.idle(Duration.ofSeconds(1));
        LocationService gps = InspectPatrolTest.locationService();
        // A RecyclerView creates its view holders only during layout; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        InspectPatrolTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        home.findViewById(R.id.tvStartInspect).performClick();
        // Robolectric records a started activity without running it, so the intent is fetched here
        // and the page is then started with AppStart.start.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialInspectActivity.class.getName(), start.getComponent().getClassName());
        SpecialInspectActivity patrol = (SpecialInspectActivity) AppStart.start(SpecialInspectActivity.class, start);
        // The patrol needs a location before it begins; once it has started, the title turns to
        // 巡查中.
        InspectPatrolTest.fix(gps, 26.0800, 119.3000);
        TextView title = patrol.findViewById(R.id.tvTitle);
        InspectPatrolTest.waitFor("special patrol started", () -> "巡查中".contentEquals(title.getText()));
        String inspectId = patrol.getCurrentInspect().getInspectId();
        // The stored patrol's relation must name project w1, the project of the task picked in the
        // list.
        JsonObject relation = server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))).getAsJsonObject("relation");
        assertEquals("w1", Store.str(relation, "projectId"));

        View end = InspectPatrolTest.withText(patrol.getWindow().getDecorView(), "结束");
        if (end == null) {
            // Fallback when no view shows the text: the first child of llCVRoot holds the end
            // button, the same slot the hzy test presses.
            end = ((ViewGroup) patrol.findViewById(R.id.llCVRoot)).getChildAt(0).findViewById(R.id.cvItem);
        }
        // Only ACTION_DOWN is sent, so the press stays down through the 1.5 s idle that follows;
        // that long hold is what ends a patrol, and 上报 in the confirm dialog then uploads it.
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(1500));
        InspectPatrolTest.dialogButton(patrol, "上报").performClick();
        // The page finishes once the upload has gone through, and the stored record must then
        // carry isEnd true.
        InspectPatrolTest.waitFor("special patrol uploaded", patrol::isFinishing);
        assertTrue(server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))).get("isEnd").getAsBoolean());
    }

    /**
     * The user leaves the patrol home once its location has connected, opens it again and leaves
     * it after its delayed start has bound the location service but before the service connected:
     * the service still stops and is unbound once it connects.
     */
    @Test
    public void leavingTheHomeBeforeItsLocationConnectsStopsTheService() throws Exception {
        // One main screen is reused for both menu openings, so the second home opens from the same
        // screen as the first.
        Activity main = AppStart.mainScreen("13800000001");
        Activity first = AppStart.openMenu(main, "点位巡检");
        InspectPatrolTest.allow(first);
        TabLayout tabs = first.findViewById(R.id.tlTaskAction);
        waitFor(() -> tabs.getTabCount() > 0);
        AppStart.idle(Duration.ofSeconds(1));
        // Pausing counts as leaving the home; the one-second idle before it lets the first home's
        // location connect.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        AppStart.idle(Duration.ofMillis(100));

        // Taken before the second opening, so the service that is checked later is the same
        // instance.
        LocationService gps = InspectPatrolTest.locationService();
        Activity home = AppStart.openMenu(main, "点位巡检");
        Application app = RuntimeEnvironment.getApplication();
        // Runs the main looper one task at a time (at most 5000 tasks, 2 ms apart) and stops as
        // soon as a service is bound. The home is then paused between the bind and the connection,
        // whereas a longer idle could let the connection complete first.
        for (int i = 0; i < 5000 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
        }
        assertEquals("the home's start bound the service", 1, shadowOf(app).getBoundServiceConnections().size());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        AppStart.idle(Duration.ofMillis(100));
        // isStoppedBySelf is true only when the service called stopSelf, so this shows the home
        // made the service stop itself once it connected.
        assertTrue("the service stopped", shadowOf(gps).isStoppedBySelf());
        assertTrue("the service unbound", shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * The checkpoint patrol with its issue button (/patrol/inspect/hzy). Nothing in the program opens
     * it yet: it is opened as its caller would, with a project's relation and the start flag. The
     * patrol starts, 上报 opens the issue form, and a long press on 结束 then 上报 uploads the patrol.
     */
    @Test
    public void hzyPatrolStartsTakesAnIssueAndEnds() throws Exception {
        InspectPatrolTest.signIn();
        LocationService gps = InspectPatrolTest.locationService();
        Application app = RuntimeEnvironment.getApplication();
        // The relation is passed as a JSON string, with the flag that starts the patrol at once;
        // the route's start is recorded by Robolectric and picked up on the next line.
        DRouter.build("/patrol/inspect/hzy")
                .putExtra("relation", "{\"inspectType\":\"water\",\"projectId\":\"w1\",\"projectName\":\"城关段取水口\",\"inspectTypeName\":\"水质巡查\"}")
                .putExtra("startInspectImmediately", true).start(app);
        HzyInspectActivity patrol = (HzyInspectActivity) AppStart.start(HzyInspectActivity.class, shadowOf(app).getNextStartedActivity());
        InspectPatrolTest.allow(patrol);
        InspectPatrolTest.fix(gps, 26.0800, 119.3000);
        // Waits for the inspect and its id, since the id is needed to find the patrol in the
        // server's store after the upload.
        InspectPatrolTest.waitFor("the patrol started", () -> patrol.getCurrentInspect() != null && patrol.getCurrentInspect().getInspectId() != null);
        String inspectId = patrol.getCurrentInspect().getInspectId();

        ViewGroup buttons = patrol.findViewById(R.id.llCVRoot);
        // Child 1 of llCVRoot holds the report button and child 0 holds the end button.
        View report = buttons.getChildAt(1).findViewById(R.id.cvItem);
        report.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // An UP 50 ms after the DOWN makes a tap, not a hold, so the report form opens instead of
        // the patrol ending.
        report.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(100));
        // The issue form is started for a result, so it is read from the activity's own record and
        // not from the application's.
        assertEquals(IssueActivity.class.getName(), shadowOf(patrol).getNextStartedActivityForResult().intent.getComponent().getClassName());

        View end = buttons.getChildAt(0).findViewById(R.id.cvItem);
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(1500));
        InspectPatrolTest.dialogButton(patrol, "上报").performClick();
        InspectPatrolTest.waitFor("the patrol uploaded", patrol::isFinishing);
        assertTrue(server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))).get("isEnd").getAsBoolean());
    }
}
