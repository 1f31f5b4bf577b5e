package com.telrolia.inspect_for_bralabex;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.inspect_for_bralabex.inspectpage.viewmodel.BralaBexInspectPageViewModel;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.inspect2.InspectSettings;
import config.IssueConfigHolder;
import dialog.MessageDialog;
import entity.InspectInfo;
import inspect.bralabex.dialog.InspectOfficerDialog;
import location.AMapLocationWrapper;
import location.LocationCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 on the patrol screen, as the home page opens it: an officer's long press on "end" outside
 * every clock-in range is refused; inside one the requirements are shown and the patrol ends and is
 * uploaded. GPS fixes come in as the location client hands them to LocationCache.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectScreenTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void fix(double lat, double lng) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        LocationCache.INSTANCE.update(new AMapLocationWrapper(l, true, ""));
        AppStart.idle(Duration.ofMillis(100));
    }

    /** Holds the "end" button until its ring is full. */
    private static void longPress(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(1300));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(300));
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    @Test
    public void endsOnlyInsideAClockInRange() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        InspectSettings.INSTANCE.update("00:00-23:59", 0, true);
        IssueConfigHolder.INSTANCE.update(new IssueConfig("打卡", "clockIn", null), new IssueConfig("随手拍", "snapshot", null));
        String relation = "{\"riverId\":\"r-longxi\",\"riverName\":\"龙溪\",\"vehicle\":\"walking\",\"selfieCheck\":false,\"clockInPointList\":["
                + "{\"id\":\"east\",\"pointName\":\"东桥\",\"lat\":30.0,\"lng\":120.0,\"pointRadius\":50},"
                + "{\"id\":\"west\",\"pointName\":\"西闸\",\"lat\":30.01,\"lng\":120.0,\"pointRadius\":50}]}";
        InspectDatabase.getInstance().inspectDao().insert(new InspectInfo("scr-a", System.currentTimeMillis() - 600_000L, null, relation, null));
        fix(30.005, 120.0);

        Intent intent = new Intent(app, BralaBexInspectActivity.class)
                .putExtra("localInspectId", "scr-a").putExtra("inspectRelation", relation);
        BralaBexInspectActivity activity = (BralaBexInspectActivity) AppStart.start(BralaBexInspectActivity.class, intent);
        BralaBexInspectPageViewModel model = activity.getViewModel();
        for (int i = 0; i < 100 && model.getClockInPointList().getValue() == null; i++) {
            Thread.sleep(20);
            AppStart.idle(Duration.ofMillis(50));
        }
        assertEquals("巡河中", ((TextView) activity.findViewById(R.id.q3)).getText().toString());
        assertEquals(2, model.getClockInPointList().getValue().size());

        // about 550 m from both points: ending is refused, the patrol goes on
        fix(30.005, 120.0);
        longPress(activity.findViewById(R.id.cv_stop_inspect));
        MessageDialog tip = activity.getTipsDialog();
        assertNotNull(tip);
        assertEquals("请前往打卡点进行人脸打卡后结束巡查！", tip.message);
        assertFalse(activity.isFinishing());
        assertNull(InspectDatabase.getInstance().inspectDao().find("scr-a").getPlanDuration());
        tip.dismissAllowingStateLoss();

        // inside 东桥's range: the requirements show, and the patrol ends there
        fix(30.0002, 120.0);
        assertTrue(activity.findViewById(R.id.cv_clock_in).isEnabled());
        longPress(activity.findViewById(R.id.cv_stop_inspect));
        for (int i = 0; i < 100 && shown(activity, InspectOfficerDialog.class) == null; i++) {
            Thread.sleep(20);
            AppStart.idle(Duration.ofMillis(50));
        }
        InspectOfficerDialog officer = shown(activity, InspectOfficerDialog.class);
        assertNotNull(officer);
        officer.requireView().findViewById(R.id.btn_requirement_right).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            AppStart.idle(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        InspectInfo ended = InspectDatabase.getInstance().inspectDao().find("scr-a");
        assertNotNull(ended.getPlanDuration());
        assertNotNull(server.store.first("inspect_info", r -> "scr-a".equals(Store.str(r, "inspectId"))));
        assertEquals(ended.getToken(), Store.str(server.store.first("inspect_info", r -> "scr-a".equals(Store.str(r, "inspectId"))), "token"));
    }
}
