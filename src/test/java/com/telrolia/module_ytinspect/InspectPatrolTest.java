package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_ytinspect.assign.AssignActivity;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.IssueDao;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.issue.IssueActivity;
import com.telrolia.module_ytinspect.service.InspectRuleService;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.start.StartActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import actorlist.ActorFragment;
import assignpage.ActorPagerAdapter;
import dialog.MessageDialog;
import entity.InspectRecord;
import util.LocationClientHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol on the map, started from the menu 巡查巡河. The GPS fixes come through the AMap
 * listener of the location service that the screen starts; the pause button stops the track and
 * starts it again; holding the end button ends the patrol (after a confirmation when it is shorter
 * than the org's rule, which the start page loads from the server), which is then uploaded with
 * the issues kept with it, or kept in the cache for later.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectPatrolTest {
    private static EcloudServer server;
    private String patrolId;
    ServiceController<LocationService> locationService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endService() {
        if (locationService != null) {
            locationService.destroy();
        }
    }

    /** Runs the services that the screens started, as the host runs them; the location service, if one was started. */
    private static ServiceController<LocationService> runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LocationService> location = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            if (LocationService.class.getName().equals(name)) {
                location = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
            } else if (InspectRuleService.class.getName().equals(name)) {
                Robolectric.buildIntentService(InspectRuleService.class, started).create().handleIntent();
            }
        }
        return location;
    }

    /** From the start: the menu 巡查巡河, a fix at (25.87, 118.92), the choice-th nearest reach (or village) and 开始巡查. */
    InspectActivity open(int kind, int choice) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LocationService.currentLocation = null;
        StartActivity start = (StartActivity) AppStart.openMenu("13800000001", "巡查巡河");
        locationService = runStartedServices();
        fix(0);
        start.findViewById(kind).performClick();
        ListView choices = start.findViewById(R.id.lvChoices);
        await(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, 0);
        start.findViewById(R.id.btnStart).performClick();
        InspectActivity activity = (InspectActivity) AppStart.next(start, Duration.ofSeconds(5));
        patrolId = activity.getIntent().getStringExtra("localInspectId");
        // the screen starts the location service for this patrol; the host runs it
        locationService.destroy();
        locationService = runStartedServices();
        return activity;
    }

    AMapLocationListener gps() throws Exception {
        Field client = LocationService.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        return ((LocationClientHelper) client.get(locationService.get())).userListener;
    }

    /** A fix from the host, walking north from (25.87, 118.92), about 55 m a step. */
    private void fix(int step) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.87 + 0.0005 * step);
        fix.setLongitude(118.92);
        fix.setAccuracy(8);
        fix.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        gps().onLocationChanged(fix);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppStart.idle(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    void walk(InspectActivity activity, int from, int to) throws Exception {
        for (int step = from; step < to; step++) {
            int before = activity.trajectoryPoints.size();
            fix(step);
            await(() -> activity.trajectoryPoints.size() == before + 1);
        }
    }

    static void touch(View view, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(100));
    }

    /** Taps the button with this text in the dialog that the screen shows last. */
    static void tapDialogButton(InspectActivity activity, String text) {
        View button = find(lastDialog(activity).getView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppStart.idle(Duration.ofMillis(100));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MessageDialog lastDialog(InspectActivity activity) {
        MessageDialog last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog && ((MessageDialog) f).isShowing()) {
                last = (MessageDialog) f;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** Saves an issue with the patrol from its form: a village, a photo, then the next step. */
    private static IssueActivity reportIssue(InspectActivity activity, String desc) throws Exception {
        touch(activity.findViewById(R.id.cvProblem), 50);
        IssueActivity form = IssueReportTest.loaded((IssueActivity) AppStart.next(activity, Duration.ofSeconds(2)));
        ((EditText) form.findViewById(R.id.etDesc)).setText(desc);
        IssueReportTest.pickVillage(form, 0);
        IssueReportTest.record(form, 0);
        return form;
    }

    @Test
    public void pausesResumesAndUploadsThePatrolWithItsIssues() throws Exception {
        InspectActivity activity = open(R.id.rbReach, 0);
        // with no track yet, the map shows the start point
        await(() -> activity.trajectoryPoints.size() == 1);
        walk(activity, 0, 3);

        View pause = activity.findViewById(R.id.cvEvent);
        touch(pause, 50);
        fix(3);
        fix(4);
        Thread.sleep(100);
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(4, activity.trajectoryPoints.size());
        touch(pause, 50);
        walk(activity, 5, 6);

        // two issues kept with the patrol: one reported with a photo, one assigned to a person of the org
        IssueActivity reported = reportIssue(activity, "巡查发现河面漂浮物");
        IssueReportTest.button(reported, "上报").performClick();
        IssueReportTest.await("the first issue kept", reported::isFinishing);
        IssueActivity assigned = reportIssue(activity, "巡查发现违章搭建");
        IssueReportTest.button(assigned, "指派").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(assigned).getNextStartedActivityForResult();
        Activity assign = AppStart.start(AssignActivity.class, asked.intent);
        ViewPager pages = assign.findViewById(R.id.vpActor);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1600);
        AppStart.idle(Duration.ofMillis(50));
        ((ActorFragment) ((ActorPagerAdapter) pages.getAdapter()).getFragments().get(0)).listView.performItemClick(null, 0, 0);
        assign.findViewById(R.id.btnSelected).performClick();
        shadowOf(assigned).receiveResult(asked.intent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        IssueReportTest.await("the second issue kept", assigned::isFinishing);
        assertEquals(2, IssueDao.queryUnsent(patrolId).size());

        // holding the end button for a second ends the patrol, shorter than the org's 10 minutes once told; then it is uploaded
        touch(activity.findViewById(R.id.cvEnd), 1100);
        tapDialogButton(activity, "结束");
        tapDialogButton(activity, activity.getString(R.string.ytinspect_upload));
        await(() -> AppDatabase.getInstance().inspectRecordDao().queryById(patrolId).uploaded);
        await(activity::isFinishing);
        InspectRecord uploaded = AppDatabase.getInstance().inspectRecordDao().queryById(patrolId);
        JsonObject inspect = server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(uploaded.serverId));
        assertEquals(4, inspect.getAsJsonArray("path").size());
        // the patrol's info (duration, distance: steps 0-2 and 2-5, about 280 m) waits to go to the server patrol with DeleteService
        assertTrue(uploaded.content, uploaded.content.contains("\"distance\":0.27"));
        // its issues went with it, each with its photo, the assigned one with its assignee, and are marked sent
        List<JsonObject> issues = server.store.all("ytIssues", r -> uploaded.serverId.equals(Store.str(r, "inspect_id")));
        assertEquals(2, issues.size());
        assertEquals("巡查发现河面漂浮物", Store.str(issues.get(0), "description"));
        assertEquals("200", Store.str(issues.get(0), "actor"));
        assertEquals("100", Store.str(issues.get(1), "actor"));
        assertEquals("u1002", Store.str(issues.get(1).getAsJsonObject("assigned_to"), "id"));
        for (JsonObject issue : issues) {
            assertEquals("V-350125-101", Store.str(issue, "villager_code"));
            String file = Store.str(issue.getAsJsonArray("files").get(0).getAsJsonObject(), "attaId");
            assertNotNull(server.store.first("ytFiles", f -> file.equals(Store.str(f, "attaId"))));
        }
        assertTrue(IssueDao.queryUnsent(patrolId).isEmpty());
    }

    @Test
    public void asksBeforeEndingAShortPatrolAndKeepsItForLater() throws Exception {
        InspectActivity activity = open(R.id.rbReach, 0);
        await(() -> activity.trajectoryPoints.size() == 1);
        walk(activity, 0, 2);

        // the org's rule on the server, which the start page loaded: at least 10 minutes
        touch(activity.findViewById(R.id.cvEnd), 1100);
        assertTrue(lastDialog(activity).message, lastDialog(activity).message.contains("10分钟"));
        tapDialogButton(activity, "继续");
        assertFalse(activity.isFinishing());

        touch(activity.findViewById(R.id.cvEnd), 1100);
        tapDialogButton(activity, "结束");
        tapDialogButton(activity, activity.getString(R.string.ytinspect_save_to_cache));
        assertTrue(activity.isFinishing());
        InspectRecord kept = AppDatabase.getInstance().inspectRecordDao().queryById(patrolId);
        assertFalse(kept.uploaded);
        assertTrue(kept.content, kept.content.contains("duration"));
        assertEquals(2, repository.InspectRecordRequest.trackPoints(patrolId).size());
    }
}
