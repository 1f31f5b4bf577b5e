package com.telrolia.module_signin.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;


import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.scheme.SchemeActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_signin.service.LocationService;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import com.telrolia.module_signin.db.model.AppDatabase;

import app.db.dao.SignInHelper;
import app.db.dao.TrackRecordHelper;
import app.db.entity.InspectRecord;
import app.dialog.ConfirmDialog;
import signin4.SignInFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in patrol is opened from the workbench menu 签到巡河 by the logged-in user, the reach is
 * picked in RelateActivity from the reaches the server holds for him, and "开始巡河" starts the patrol:
 * the server holds it on that reach, the device keeps it under the server's id, and the patrol
 * screen is opened for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninPatrolTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** One device, one patrol a day: each test starts from a device without patrols. */
    @Before
    public void noPatrolsOnDevice() throws Exception {
        if (AppDatabase.instance != null) {
            Thread clear = new Thread(() -> AppDatabase.instance.clearAllTables());
            clear.start();
            clear.join();
        }
    }

    /** The app's database is not read on the main thread (Room refuses). */
    private static <T> T db(java.util.concurrent.Callable<T> read) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static SigninActivity open(String phone) throws Exception {
        return com.telrolia.module_signin.Patrols.open(phone);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void startPatrolOnChosenReach() throws Exception {
        gps(true);
        SigninActivity signin = open("13800000001");
        SignInFragment tab = signin.signinFragment;
        assertNull("GPS on: no prompt", signin.gpsDialog);

        // the reach: RelateActivity lists the reaches that the server holds for the logged-in user
        assertEquals("城关段", com.telrolia.module_signin.Patrols.pickReach(signin));

        // start: the server holds the patrol on that reach, the device keeps it, the patrol screen opens
        tab.startButton.performClick();
        final Intent inspect = startedInspect(signin);
        assertNotNull("patrol screen opened", inspect);
        assertEquals("com.telrolia.module_signin.inspect.InspectActivity", inspect.getComponent().getClassName());
        List<JsonObject> held = server.store.all("signinInspects", i -> "13800000001".equals(Store.str(i, "username")));
        assertEquals(1, held.size());
        assertEquals("R3503040101", Store.str(held.get(0), "activity_id"));
        InspectRecord local = db(() -> SignInHelper.getSignInRecordById(inspect.getLongExtra("local_river_inspect_id", 0)));
        assertEquals(Store.str(held.get(0), "inspect_id"), local.objectId);
        assertEquals("城关段", local.reachName);
        assertTrue(inspect.getStringExtra("reach_data").contains("R3503040101"));
    }

    private static Intent startedInspect(Activity from) throws InterruptedException {
        Intent inspect = null;
        for (int i = 0; i < 100 && inspect == null; i++) {
            AppStart.idle(Duration.ofMillis(200));
            Thread.sleep(50);
            inspect = shadowOf(from).getNextStartedActivity();
        }
        return inspect;
    }

    private static AMapLocation fix(double lat, double lng, float accuracy) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        fix.setErrorCode(0);
        return fix;
    }

    /**
     * Recording: during the patrol, LocationService keeps the fixes that the host's AMap
     * client gives it in the patrol's track and sets the patrol's distance from them; a fix less
     * accurate than the org's limit (signin_inspect_loc_accurary, 500 m) is not kept.
     */
    @Test
    public void locationServiceRecordsTrackAndDistance() throws Exception {
        gps(true);
        SigninActivity signin = open("13800000002");
        SignInFragment tab = signin.signinFragment;
        com.telrolia.module_signin.Patrols.pickReach(signin);
        tab.startButton.performClick();
        Intent inspect = startedInspect(signin);
        assertNotNull(inspect);
        long localId = inspect.getLongExtra("local_river_inspect_id", 0);

        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // walking north, one fix about 55 m after the other; then one too coarse to keep
        for (int i = 0; i < 4; i++) {
            service.highAccuracyListener.onLocationChanged(fix(25.4500 + i * 0.0005, 119.0300, 10));
            final int kept = i + 1;
            waitFor(() -> db(() -> TrackRecordHelper.getTrackPoints(localId)).length() == kept);
        }
        service.highAccuracyListener.onLocationChanged(fix(25.4600, 119.0300, 800));
        AppStart.idle(Duration.ofSeconds(1));
        Thread.sleep(300);

        JSONArray points = db(() -> TrackRecordHelper.getTrackPoints(localId));
        assertEquals(4, points.length());
        assertEquals(25.4515, points.optJSONObject(3).optDouble("lttd"), 1e-9);
        assertEquals("the coarse fix is still the position shown", 25.46, LocationService.lastLocation.getLatitude(), 1e-9);
        int distance = db(() -> SignInHelper.getSignInRecordById(localId)).distance;
        assertTrue("about 167 m walked: " + distance, distance > 160 && distance < 175);

        // the patrol screen's finish: the patrol and its track are closed, the service stops
        event.EventMessage.post(new event.EventMessage("MSG_FINISH_INSPECT"));
        waitFor(() -> db(() -> SignInHelper.getSignInRecordById(localId)).endTime != 0);
        assertTrue(db(() -> SignInHelper.getSignInRecordById(localId)).endTime != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The sign-in tab starts the module's location service: its fix is the position shown, in place of "位置获取中...". */
    @Test
    public void signinTabShowsTheFix() throws Exception {
        gps(true);
        SigninActivity signin = open("13800000001");
        assertEquals("位置获取中...", signin.signinFragment.addressView.getText().toString());
        Intent started = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (LocationService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("the sign-in tab starts LocationService", started);
        LocationService service = Robolectric.buildService(LocationService.class, started).create().get();
        service.highAccuracyListener.onLocationChanged(fix(25.4313, 119.0150, 10));
        waitFor(() -> !"位置获取中...".contentEquals(signin.signinFragment.addressView.getText()));
        assertEquals("119.015000,25.431300", signin.signinFragment.addressView.getText().toString());
    }

    /** A wake-up without the user's org opens nothing. */
    @Test
    public void schemeWithoutOrgOpensNothing() throws Exception {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("jsysignin://open/signin?username=13800000001"));
        Activity schemeActivity = AppStart.start(SchemeActivity.class, scheme);
        assertTrue(schemeActivity.isFinishing());
        assertNull(shadowOf(schemeActivity).getNextStartedActivity());
    }

    @Test
    public void gpsOffPromptsAndNoReachBlocksStart() throws Exception {
        gps(false);
        SigninActivity signin = (SigninActivity) AppStart.openMenu("13800000002", "签到巡河");
        AppStart.idle(Duration.ofSeconds(1));
        int held = server.store.all("signinInspects", i -> "13800000002".equals(Store.str(i, "username"))).size();
        ConfirmDialog prompt = signin.gpsDialog;
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("当前需要开启GPS，请前往设置打开GPS", prompt.contentView.getText().toString());

        // the org requires a reach (signin_relate_is_need): nothing is sent without one
        signin.signinFragment.startButton.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(held, server.store.all("signinInspects", i -> "13800000002".equals(Store.str(i, "username"))).size());
    }

    /** By search: in RelateSearchActivity a name with no match shows the empty view, a match picks the reach. */
    @Test
    public void reachPickedBySearch() throws Exception {
        gps(true);
        SigninActivity signin = open("13800000001");
        signin.signinFragment.reachView.performClick();
        Intent relateIntent = shadowOf(signin).peekNextStartedActivityForResult().intent;
        RelateActivity relate = (RelateActivity) AppStart.next(signin, Duration.ofSeconds(5));
        ExpandableListView reaches = relate.findViewById(R.id.elv_reach);
        waitFor(() -> reaches.getAdapter() != null && reaches.getAdapter().getCount() > 0);

        relate.findViewById(R.id.l0).performClick();
        Intent searchIntent = shadowOf(relate).peekNextStartedActivityForResult().intent;
        com.telrolia.module_signin.relate.search.RelateSearchActivity search =
                (com.telrolia.module_signin.relate.search.RelateSearchActivity) AppStart.next(relate, Duration.ofSeconds(5));
        androidx.recyclerview.widget.RecyclerView results = search.findViewById(R.id.k0);
        search.searchView.setQuery("不存在", false);
        waitFor(() -> search.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());

        search.searchView.setQuery("城关", false);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.emptyView.getVisibility());
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1600);
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(relate).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(relate.isFinishing());
        shadowOf(signin).receiveResult(relateIntent, Activity.RESULT_OK, shadowOf(relate).getResultIntent());
        AppStart.idle(Duration.ofMillis(200));
        assertEquals("城关段", signin.signinFragment.reachView.getText().toString());
    }
}
