/*
 * Covers the start page that begins a patrol, and supplies the helpers that PatrolIssueTest and
 * SnapshotTest build on. open reaches the start page, startPatrol takes it to a running patrol,
 * and fix gives the most recently started LocationService a GPS fix. List rows only exist after
 * laidOut measures a list at phone size, and dialogs are found through the map fragment's child
 * and parent fragment managers. Each test logs in and clears the user's patrols first, and a
 * failed await here adds the server's log to its message.
 */
package com.telrolia.module_tornezo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.didi.drouter.api.DRouter;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.start.StartActivity;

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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import app.river.track.ServerTime;
import app.river.track.TorneZoConfig;
import tornezo.presenter.ReachMapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From /tornezo/start, a GPS fix given to the app's LocationService loads the reaches near
 * it; the patroller picks one of his reaches, reads the pre-start warning and starts the patrol,
 * which the server records and the patrol screen opens on.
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

    @Before
    public void login() {
        // Logs in to the org hz-river; TorneZoConfig then gives the org and user ids that
        // clearPatrols uses.
        Session.login("13800000001", "Patrol@2024", "hz-river");
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions let the start page ask for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        clearPatrols();
    }

    /** No patrol of the user left from earlier tests: an unfinished one would be reopened at start. */
    static void clearPatrols() {
        String org = TorneZoConfig.getOrgSysId();
        String user = TorneZoConfig.getOrgUserId();
        // getTodayTask is asked again until it returns null, deleting one of today's patrols each
        // round.
        for (InspectRecord r; (r = TaskRepository.getTodayTask(org, user)) != null; ) {
            TaskRepository.deleteTask(r);
        }
        // Then every patrol still listed in the user's task summaries is deleted too.
        for (TaskRepository.TaskSummary r : TaskRepository.listTaskSummaries(org, user)) {
            TaskRepository.deleteTask(r.task);
        }
    }

    /** The main screen that the last open() came from. */
    static Activity main;

    /** The start page, from the workbench menu 地图巡河 of the user logged in to hz-river. */
    static StartActivity open() throws Exception {
        // The main screen is kept in main, so later helpers can open its menu again.
        main = AppStart.mainScreen("13800000001");
        // Cleared here as well, since other test classes call open() without this class's @Before.
        clearPatrols();
        return (StartActivity) AppStart.openMenu(main, "地图巡河");
    }

    /** From the start page: a fix, the reach 中河城关段, "开始巡查" past the warning; the patrol screen, whose location service has a fix. */
    static InspectActivity startPatrol(StartActivity activity) throws Exception {
        // An empty Runnable, so nothing runs before the tap.
        return startPatrol(activity, () -> { });
    }

    /** As above; beforeStart runs just before "开始巡查" is tapped. */
    static InspectActivity startPatrol(StartActivity activity, Runnable beforeStart) throws Exception {
        // The first fix goes to the LocationService that the start page started; the reaches near
        // it are loaded from there.
        fix(26.0812, 119.3004);
        // pick is retried until the reach row exists and has been clicked.
        PatrolIssueTest.await("reaches near the fix", () -> pick(activity, "中河城关段"));
        // Lets the pick settle before the start button R.id.g is pressed.
        AppStart.idle(Duration.ofMillis(300));
        activity.findViewById(R.id.g).performClick();
        ReachMapFragment map = map(activity);
        PatrolIssueTest.await("the pre-start warning", () -> dialog(map, widget.StartWarningDialog.class) != null);
        // If more than one text contains 开始巡查, beforeStart runs and a click follows for each of
        // them.
        for (TextView t : texts(dialog(map, widget.StartWarningDialog.class).getView(), new ArrayList<>())) {
            if (t.getText().toString().contains("开始巡查")) {
                beforeStart.run();
                t.performClick();
            }
        }
        // The start page must open InspectActivity within 10 s.
        InspectActivity patrol = (InspectActivity) AppStart.next(activity, Duration.ofSeconds(10));
        // A second fix, a little further north, goes to the LocationService that the patrol
        // started, and that service becomes lastService.
        fix(26.0815, 119.3005);
        return patrol;
    }

    /** The host binds the weak-GPS sound service that LocationService asks for. */
    static void bindSoundService() {
        Application app = RuntimeEnvironment.getApplication();
        com.telrolia.module_tornezo.service.PlayGpsWeakSoundService sound =
                Robolectric.buildService(com.telrolia.module_tornezo.service.PlayGpsWeakSoundService.class).create().get();
        // Any later bindService for PlayGpsWeakSoundService gets the binder of this instance,
        // built and created by hand.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.telrolia.module_tornezo.service.PlayGpsWeakSoundService.class), sound.onBind(null));
    }

    /** The LocationService that the last fix went to. */
    static LocationService lastService;

    /** The LocationService that the map or the patrol last asked the host to start, given one fix. */
    static LocationService fix(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        bindSoundService();
        Intent started;
        LocationService service = null;
        // Drains every service started since the last drain; each LocationService start is built
        // and started, and the last one is kept.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(started.getComponent().getClassName())) {
                service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
            }
        }
        // Fails if nothing started LocationService since the previous drain.
        assertNotNull("the map starts LocationService", service);
        AMapLocation location = gpsFix(lat, lon);
        // The issue and snapshot tests later expect this address as the place.
        location.setAddress("福州市鼓楼区");
        service.onLocationChanged(location);
        // Kept so that a test can feed later fixes to the same service.
        return lastService = service;
    }

    /** A good GPS fix at this place, taken now (server time), as the host's AMap client gives it. */
    static AMapLocation gpsFix(double lat, double lon) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy 10 m and GPS_ACCURACY_GOOD mark it as a good fix.
        location.setAccuracy(10);
        location.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        // Stamped with ServerTime, the clock that patrol start times are taken from.
        location.setTime(ServerTime.currentTime());
        return location;
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms of app time and a 10 ms sleep: a round count, unlike the
        // wall-clock limit of PatrolIssueTest.await.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A failure appends server.log to the message.
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    /** The reach list, laid out as on a phone screen so that its rows exist. */
    static RecyclerView reachList(Activity activity) {
        return laidOut(activity.findViewById(R.id.S));
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measured and laid out at exactly 1080 x 1600, so a RecyclerView creates the rows that
        // fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /** Clicks the row of the reach list that shows the name. */
    static boolean pick(Activity activity, String name) {
        RecyclerView list = reachList(activity);
        // Only laid-out rows are searched; the first whose R.id.n0 text starts with name is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.n0);
            if (text != null && text.getText().toString().startsWith(name)) {
                list.getChildAt(i).performClick();
                return true;
            }
        }
        // Returning false lets await try again until the reaches arrive.
        return false;
    }

    static List<TextView> texts(View v, List<TextView> out) {
        // Depth-first, each view before its children; the same list is filled and returned.
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static ReachMapFragment map(FragmentActivity activity) {
        // The first ReachMapFragment among the activity's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReachMapFragment) {
                return (ReachMapFragment) f;
            }
        }
        throw new AssertionError("no reach map");
    }

    /** The dialog of that class shown by the map or over it. */
    private static DialogFragment dialog(Fragment host, Class<? extends DialogFragment> cls) {
        // The map's own child fragments are checked before those of its parent's manager.
        List<Fragment> shown = new ArrayList<>(host.getChildFragmentManager().getFragments());
        shown.addAll(host.getParentFragmentManager().getFragments());
        for (Fragment f : shown) {
            // A dialog without a view is not shown yet and is skipped, so await keeps polling.
            if (cls.isInstance(f) && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void picksAReachAndStartsThePatrol() throws Exception {
        StartActivity activity = open();
        // The fix comes first, since the reaches are loaded near it.
        fix(26.0812, 119.3004);
        await("reaches near the fix", () -> pick(activity, "中河城关段"));
        AppStart.idle(Duration.ofMillis(300));

        activity.findViewById(R.id.g).performClick();
        ReachMapFragment map = map(activity);
        await("the pre-start warning", () -> dialog(map, widget.StartWarningDialog.class) != null);
        View confirm = null;
        // confirm ends up as the last text that contains 开始巡查.
        for (TextView t : texts(dialog(map, widget.StartWarningDialog.class).getView(), new ArrayList<>())) {
            if (t.getText().toString().contains("开始巡查")) {
                confirm = t;
            }
        }
        // The warning's second text, index 1 in depth-first order, must contain 远离堤岸.
        assertTrue(texts(dialog(map, widget.StartWarningDialog.class).getView(), new ArrayList<>()).get(1).getText().toString().contains("远离堤岸"));
        confirm.performClick();

        Activity patrol = AppStart.next(activity, Duration.ofSeconds(10));
        assertTrue(patrol instanceof InspectActivity);
        // The patrol screen's localInspectId names the task saved when the patrol started.
        InspectRecord record = TaskRepository.getTask(patrol.getIntent().getStringExtra("localInspectId"));
        assertEquals("中河城关段", record.relationName);
        assertEquals("R-330102-01", record.relationCode);
        // the server holds the patrol under the id the app keeps
        assertEquals("R-330102-01", server.store.first("tornezo.inspects",
                r -> record.inspectId.equals(r.get("inspect_id").getAsString())).get("activity_id").getAsString());
        // The start page finishes once the patrol screen opens.
        assertTrue(activity.isFinishing());
        // Finished so that the patrol screen does not linger into later tests.
        patrol.finish();
    }

    /** A patrol left unfinished when the day ends is closed, as the start page opens the next day, at its last point. */
    @Test
    public void closesAPatrolLeftFromAnEarlierDayAtItsLastPoint() throws Exception {
        // startPatrol leaves lastService on the patrol's LocationService.
        InspectActivity patrol = startPatrol(open());
        String id = patrol.localInspectId;
        // Two minutes of app time pass before the next fix, so its point lies at least 60 s after
        // the start.
        AppStart.idle(Duration.ofMinutes(2));
        // 26.0825 is a latitude that the await can spot in the stored path.
        lastService.onLocationChanged(gpsFix(26.0825, 119.3005));
        await("the later point", () -> {
            List<InspectRecord2> rows = TrajectoryUtils.loadByInspectId(id);
            return !rows.isEmpty() && rows.get(rows.size() - 1).path.contains("26.0825");
        });
        List<InspectRecord2> rows = TrajectoryUtils.loadByInspectId(id);
        JSONArray points = new JSONArray(rows.get(rows.size() - 1).path);
        // The last stored point's time, parsed from its text form in the default time zone.
        long lastPoint = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(points.getJSONObject(points.length() - 1).getString("time")).getTime();

        // the patroller leaves it open; the next day he opens 地图巡河 again
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // Opening the start page again, a day later, must close the old patrol.
        AppStart.openMenu(main, "地图巡河");
        await("the patrol closed", () -> TaskRepository.getTask(id).endTime != 0);
        InspectRecord record = TaskRepository.getTask(id);
        assertTrue(lastPoint >= record.startTime + 60000);
        // endTime is the last point's time, not the time the page opened again.
        assertEquals(lastPoint, record.endTime);
    }

    @Test
    public void theSearchStartPageStartsThePatrolToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DRouter turns the path into an activity start, whose intent is taken from the shadow
        // application and started by hand.
        DRouter.build("/tornezo/start_search").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = AppStart.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The search start page is a separate class, CustomStartActivity, but the rest of the flow
        // is the same.
        assertTrue(activity instanceof com.telrolia.module_tornezo.start.custom.CustomStartActivity);
        fix(26.0812, 119.3004);
        await("reaches near the fix", () -> pick(activity, "中河城关段"));
        AppStart.idle(Duration.ofMillis(300));

        activity.findViewById(R.id.g).performClick();
        ReachMapFragment map = map((FragmentActivity) activity);
        await("the pre-start warning", () -> dialog(map, widget.StartWarningDialog.class) != null);
        for (TextView t : texts(dialog(map, widget.StartWarningDialog.class).getView(), new ArrayList<>())) {
            if (t.getText().toString().contains("开始巡查")) {
                t.performClick();
            }
        }
        Activity patrol = AppStart.next(activity, Duration.ofSeconds(10));
        assertTrue(patrol instanceof InspectActivity);
        assertEquals("中河城关段", TaskRepository.getTask(patrol.getIntent().getStringExtra("localInspectId")).relationName);
        patrol.finish();
    }

    @Test
    public void startNeedsAFixAndAReachAndAsksForAReachNotOwn() throws Exception {
        StartActivity activity = open();
        View start = activity.findViewById(R.id.g);
        start.performClick();
        // Without a fix, start shows the toast R.string.z.
        assertEquals(activity.getString(R.string.z), ShadowToast.getTextOfLatestToast());

        fix(26.0812, 119.3004);
        // Waits for any reach row, but none is picked.
        await("reaches near the fix", () -> reachList(activity).getChildCount() > 0);
        start.performClick();
        // With a fix but no reach picked, the toast is R.string.A.
        assertEquals(activity.getString(R.string.A), ShadowToast.getTextOfLatestToast());

        // a reach in the "other" tab is not the patroller's own: he must confirm first
        ReachMapFragment map = map(activity);
        await("the far reach in the other tab", () -> {
            com.google.android.material.tabs.TabLayout tabs = map.getView().findViewById(R.id.a0);
            // Tab index 2 is selected on every round, until the row 西溪南段 appears in it and is
            // clicked.
            tabs.getTabAt(2).select();
            return pick(activity, "西溪南段");
        });
        start.performClick();
        // Starting on a reach that is not the patroller's own shows a MessageDialog, where the
        // other tests got the pre-start warning.
        await("the confirmation", () -> dialog(map, dialog.MessageDialog.class) != null);
        List<String> shown = new ArrayList<>();
        for (TextView t : texts(dialog(map, dialog.MessageDialog.class).getView(), new ArrayList<>())) {
            shown.add(t.getText().toString());
        }
        // R.string.C must be among the dialog's texts, and the start page stays open.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.C)));
        assertFalse(activity.isFinishing());
    }
}
