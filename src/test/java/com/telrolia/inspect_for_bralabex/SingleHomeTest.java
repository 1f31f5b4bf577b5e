/*
 * Opens the 打卡巡查 menu for the seeded phone-number user through AppStart.openMenu after
 * ClockInStart.device(), against a local EcloudServer shared by both tests. Each test finds the
 * home page fragment by its tag "BralaBexSingleHomeActivity". One test seeds a day-old unfinished
 * InspectInfo and checks the tip, the badge and the saved list. The other feeds GPS fixes, picks a
 * river, takes the selfie, then checks the started intent, the stored patrol and its clock-in
 * report. texts() flattens a view tree's text so dialogs and list rows can be searched without
 * view ids.
 */
package com.telrolia.inspect_for_bralabex;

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

import com.telrolia.ecloud.AppStart;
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
import java.time.Duration;

import app.inspect2.RequirementChecker2;
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import bralabex.singlehome.BralaBexSingleHomePageFragment;
import entity.InspectInfo;
import inspect.bralabex.dialog.SelfieDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the workbench's 打卡巡查 (/lwq/single/MainPage): the user's rivers come from the server; inside a clock-in point
 * of the chosen river the patrol starts after a selfie and a means of transport, and the patrol
 * screen is opened with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleHomeTest {
    private static EcloudServer server;

    /**
     * Started once before the tests, so the page's river and summary requests find it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The page as the workbench's 打卡巡查 opens it, for the seeded user, with location allowed. */
    private static FragmentActivity open() throws Exception {
        // ClockInStart.device() has to run before the menu opens.
        ClockInStart.device();
        return (FragmentActivity) AppStart.openMenu("13800000001", "打卡巡查");
    }

    /**
     * Recurses depth-first: a TextView gives its text plus a newline, a ViewGroup joins its
     * children's results in child order, and any other view gives an empty string. A group holding
     * TextViews "龙溪" and "x" gives "龙溪\nx\n".
     */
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

    /** An earlier day's unfinished patrol is put aside, the user is told, and the saved list shows it. */
    @Test
    public void putsAnEarlierDaysPatrolAsideAndSaysSo() throws Exception {
        // Started 24 h ago with no end, this is an unfinished patrol from an earlier day; its
        // relation JSON supplies the river name the saved list shows.
        InspectDatabase.getInstance().inspectDao().insert(new InspectInfo("old-1", System.currentTimeMillis() - 24 * 3600_000L, null,
                "{\"riverName\":\"龙溪\"}", null));
        FragmentActivity activity = open();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity");
        // Idling lets the page look at the stored patrols and show its tip dialog.
        AppStart.idle(Duration.ofMillis(200));
        // The tip is read as the page's first child fragment, not from the activity's manager.
        DialogFragment tip = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(texts(tip.getDialog().getWindow().getDecorView()).contains("今天之前未结束的巡查已为您自动暂存"));
        TextView badge = activity.findViewById(R.id.tv_badge);
        // The badge counts the one patrol put aside.
        assertEquals("1", badge.getText().toString());

        activity.findViewById(R.id.miv_icon).performClick();
        Activity saved = AppStart.next(activity, Duration.ofSeconds(2));
        assertTrue(saved instanceof BralaBexTemporaryListActivity);
        RecyclerView list = saved.findViewById(R.id.rv_temporary_list);
        // Measuring and laying out makes the RecyclerView create its item views; without this it
        // has no children and texts() returns an empty string.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        assertTrue(texts(list).startsWith("龙溪"));
    }

    @Test
    public void clocksInWithASelfieAndStartsThePatrol() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = open();
        // A fix is given before the rivers load, so the start button is judged against this
        // position when a river is picked.
        ClockInStart.gps(30.005, 120.0);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity");
        assertTrue(page instanceof BralaBexSingleHomePageFragment);
        RecyclerView rivers = activity.findViewById(R.id.rv_inspect_task);
        // Two rivers are expected in the list, and the warning below shows because a further river
        // belongs to another user.
        ClockInStart.await("the user's rivers", () -> rivers.getAdapter() != null && rivers.getAdapter().getItemCount() == 2);
        ClockInStart.await("the user's summary", () -> "西湖区".equals(((TextView) activity.findViewById(R.id.tv_location)).getText().toString()));
        // 西塘河 is another user's river
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_assign_task_warning).getVisibility());

        // about 550 m from 龙溪's clock-in points: the patrol cannot start
        rivers.measure(0, 0);
        // Layout is needed before findViewHolderForAdapterPosition can return a holder for row 0
        // (龙溪).
        rivers.layout(0, 0, 1080, 400);
        rivers.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(Duration.ofMillis(100));
        View start = activity.findViewById(R.id.btn_start_inspect);
        assertFalse(start.isEnabled());

        // at 东桥
        ClockInStart.gps(30.0002, 120.0);
        // The new fix alone enables the button; the river does not have to be picked again.
        assertTrue(start.isEnabled());
        start.performClick();
        AppStart.idle(Duration.ofMillis(200));
        // selfieDialog looks the dialog up from the page, since it belongs to the page rather than
        // to the activity.
        SelfieDialog selfie = ClockInStart.selfieDialog(page);
        assertNotNull(selfie);

        // the camera returns the selfie's file
        File photo = ClockInStart.photo("selfie.jpg");
        ClockInStart.takeSelfie(activity, selfie, photo);
        // This choice of transport is what the relation later carries as "cycling".
        selfie.getView().findViewById(R.id.rb_selfie_cycle).performClick();
        selfie.getView().findViewById(R.id.btn_selfie_confirm).performClick();
        // Idling lets the confirm create the patrol and start the patrol screen.
        AppStart.idle(Duration.ofMillis(200));

        // the patrol screen opens with the new patrol
        Intent patrol = shadowOf(app).getNextStartedActivity();
        assertEquals(BralaBexInspectActivity.class.getName(), patrol.getComponent().getClassName());
        String inspectId = patrol.getStringExtra("localInspectId");
        // The first unfinished patrol in the database must be the one the intent names.
        InspectInfo inspect = InspectDatabase.getInstance().inspectDao().findUnfinished().get(0);
        assertEquals(inspectId, inspect.getInspectId());
        BralaBexInspectRelation relation = BralaBexInspectRelation.parseToTorneZoRelation(patrol.getStringExtra("inspectRelation"));
        assertEquals("龙溪", relation.getRiverName());
        assertEquals("cycling", relation.getVehicle());
        // The start selfie is stored as a clockIn report, and its media item's path is the selfie
        // file's path.
        IssueConfig clockIn = InspectDatabase.getInstance().issueDao().findByType(inspectId, "clockIn").get(0)
                .getExtendData().getItemConfig();
        assertEquals(photo.getPath(), RequirementChecker2.INSTANCE.parseMediaItems(clockIn).get(0).getPath());
        // The intent also carries the org's config code, which the patrol screen receives.
        assertEquals("lwq-hz", patrol.getStringExtra("configCode"));
        // the start selfie counts as the patrol's own clock-in: no point is clocked in yet
        RequirementStateWrapper clockIns = (RequirementStateWrapper) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> RequirementChecker2.INSTANCE.checkClockInPoints(inspect, cont));
        // Although a clockIn report now exists, none of 龙溪's 2 points counts as clocked in.
        assertEquals("完成所有打卡点打卡(0/2)", clockIns.getDesc());
    }
}
