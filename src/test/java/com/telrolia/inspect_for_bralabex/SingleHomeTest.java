package com.telrolia.inspect_for_bralabex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.inspect_for_bralabex.temporarypage.view.activity.BralaBexTemporaryListActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.inspect2.InspectSettings;
import app.inspect2.RequirementChecker2;
import bralabex.singlehome.BralaBexSingleHomePageFragment;
import config.IssueConfigHolder;
import entity.InspectInfo;
import inspect.bralabex.dialog.SelfieDialog;
import location.AMapLocationWrapper;
import location.LocationCache;
import media.MediaItemWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 from /lwq/single/MainPage: the user's rivers come from the server; inside a clock-in point
 * of the chosen river the patrol starts after a selfie and a means of transport, and the patrol
 * screen is opened with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleHomeTest {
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
        AppStart.idle(Duration.ofMillis(50));
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The page as the route opens it, for the seeded user, with clock-in on. */
    private static FragmentActivity open() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        InspectSettings.INSTANCE.update("00:00-23:59", 30, true);
        IssueConfigHolder.INSTANCE.update(new IssueConfig("打卡", "clockIn", null), new IssueConfig("随手拍", "snapshot", null));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        DRouter.build("/lwq/single/MainPage").start(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        return (FragmentActivity) AppStart.start(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Job 7: an earlier day's unfinished patrol is put aside, the user is told, and the saved list shows it. */
    @Test
    public void putsAnEarlierDaysPatrolAsideAndSaysSo() throws Exception {
        InspectDatabase.getInstance().inspectDao().insert(new InspectInfo("old-1", System.currentTimeMillis() - 24 * 3600_000L, null,
                "{\"riverName\":\"龙溪\"}", null));
        FragmentActivity activity = open();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity");
        AppStart.idle(Duration.ofMillis(200));
        DialogFragment tip = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(texts(tip.getDialog().getWindow().getDecorView()).contains("今天之前未结束的巡查已为您自动暂存"));
        TextView badge = activity.findViewById(R.id.tv_badge);
        assertEquals("1", badge.getText().toString());

        activity.findViewById(R.id.miv_icon).performClick();
        Activity saved = AppStart.next(activity, Duration.ofSeconds(2));
        assertTrue(saved instanceof BralaBexTemporaryListActivity);
        RecyclerView list = saved.findViewById(R.id.rv_temporary_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        assertTrue(texts(list).startsWith("龙溪"));
    }

    @Test
    public void clocksInWithASelfieAndStartsThePatrol() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        fix(30.005, 120.0);

        FragmentActivity activity = open();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity");
        assertTrue(page instanceof BralaBexSingleHomePageFragment);
        RecyclerView rivers = activity.findViewById(R.id.rv_inspect_task);
        await("the user's rivers", () -> rivers.getAdapter() != null && rivers.getAdapter().getItemCount() == 2);
        await("the user's summary", () -> "西湖区".equals(((TextView) activity.findViewById(R.id.tv_location)).getText().toString()));
        // 西塘河 is another user's river
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_assign_task_warning).getVisibility());

        // about 550 m from 龙溪's clock-in points: the patrol cannot start
        rivers.measure(0, 0);
        rivers.layout(0, 0, 1080, 400);
        rivers.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(Duration.ofMillis(100));
        View start = activity.findViewById(R.id.btn_start_inspect);
        assertFalse(start.isEnabled());

        // at 东桥
        fix(30.0002, 120.0);
        AppStart.idle(Duration.ofMillis(100));
        assertTrue(start.isEnabled());
        start.performClick();
        AppStart.idle(Duration.ofMillis(200));
        SelfieDialog selfie = (SelfieDialog) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfieDialog).findFirst().orElse(null);
        assertNotNull(selfie);

        // the camera returns the selfie's file
        selfie.getView().findViewById(R.id.iv_selfie_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "selfie.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("mediaItemWrapper", new MediaItemWrapper(0, photo.getPath())));
        selfie.getView().findViewById(R.id.rb_selfie_cycle).performClick();
        selfie.getView().findViewById(R.id.btn_selfie_confirm).performClick();
        AppStart.idle(Duration.ofMillis(200));

        // the patrol screen opens with the new patrol
        Intent patrol = shadowOf(app).getNextStartedActivity();
        assertEquals(BralaBexInspectActivity.class.getName(), patrol.getComponent().getClassName());
        String inspectId = patrol.getStringExtra("localInspectId");
        InspectInfo inspect = InspectDatabase.getInstance().inspectDao().findUnfinished().get(0);
        assertEquals(inspectId, inspect.getInspectId());
        BralaBexInspectRelation relation = BralaBexInspectRelation.parseToTorneZoRelation(patrol.getStringExtra("inspectRelation"));
        assertEquals("龙溪", relation.getRiverName());
        assertEquals("cycling", relation.getVehicle());
        IssueConfig clockIn = InspectDatabase.getInstance().issueDao().findByType(inspectId, "clockIn").get(0)
                .getExtendData().getItemConfig();
        assertEquals(photo.getPath(), RequirementChecker2.INSTANCE.parseMediaItems(clockIn).get(0).getPath());
    }
}
