package com.telrolia.inspect_for_bralabex;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;

import ecloud.server.EcloudServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.inspect2.RequirementChecker2;
import bralabex.singlehome.RiverHomePageFragment;
import config.ClockInConfig;
import dialog.MessageDialog;
import inspect.bralabex.dialog.SelfieDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the workbench's 打卡巡河 (/lwq/mainPage): the page starts the location client, whose
 * first GPS fix brings the rivers from the server into the bottom sheet; the user's own river
 * starts after a selfie (stored on the clock-in form that the page loaded) and a means of
 * transport, and the patrol screen opens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The started patrol stays bound in the app's static state: unbind it for the tests that follow. */
    @After
    public void unbindPatrol() {
        ClockInConfig.INSTANCE.getInspectManager().clearCurrentInspect();
    }

    /**
     * The page as the workbench's 打卡巡河 opens it, for the seeded user, with location allowed; the
     * page starts the location client, whose GPS fix at 东桥 (a clock-in point of 龙溪) shows the rivers.
     */
    private static RiverHomePageFragment open() throws Exception {
        ClockInStart.device();
        FragmentActivity activity = (FragmentActivity) AppStart.openMenu("13800000001", "打卡巡河");
        ClockInStart.await("the patrol tab", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RiverHomePageFragment && f.getView() != null));
        RiverHomePageFragment page = (RiverHomePageFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RiverHomePageFragment).findFirst().get();
        ClockInStart.await("the user's status", () -> page.getViewModel().getCompletionStatus() != null);
        assertTrue(ClockInStart.locationOwners().contains(String.valueOf(page.hashCode())));
        ClockInStart.gps(30.0002, 120.0);
        return page;
    }

    private static RecyclerView rivers(Fragment page, int tab) throws InterruptedException {
        RecyclerView list = page.requireView().findViewById(R.id.rv_river_list);
        ClockInStart.await("the rivers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((TabLayout) page.requireView().findViewById(R.id.tl_river_tabs)).getTabAt(tab).select();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        return list;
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

    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void clocksInWithASelfieAndStartsThePatrol() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RiverHomePageFragment page = open();
        RecyclerView own = rivers(page, 0);
        assertEquals(1, own.getAdapter().getItemCount());
        own.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.requireView().findViewById(R.id.tv_start_inspect).performClick();
        AppStart.idle(Duration.ofMillis(200));
        SelfieDialog selfie = (SelfieDialog) page.getChildFragmentManager().findFragmentByTag("SelfieDialog");
        assertNotNull(selfie);

        // the camera returns the selfie's file
        FragmentActivity activity = page.requireActivity();
        File photo = ClockInStart.photo("home-selfie.jpg");
        ClockInStart.takeSelfie(activity, selfie, photo);
        selfie.getView().findViewById(R.id.rb_selfie_cycle).performClick();
        selfie.getView().findViewById(R.id.btn_selfie_confirm).performClick();
        AppStart.idle(Duration.ofMillis(200));

        // the patrol screen opens with the new patrol and the forms' code, the selfie as its first clock-in
        Intent patrol = shadowOf(app).getNextStartedActivity();
        assertEquals("lwq-hz", patrol.getStringExtra("configCode"));
        assertEquals(BralaBexInspectActivity.class.getName(), patrol.getComponent().getClassName());
        String inspectId = patrol.getStringExtra("localInspectId");
        assertNotNull(InspectDatabase.getInstance().inspectDao().find(inspectId));
        BralaBexInspectRelation relation = BralaBexInspectRelation.parseToTorneZoRelation(patrol.getStringExtra("inspectRelation"));
        assertEquals("龙溪", relation.getRiverName());
        assertEquals("cycling", relation.getVehicle());
        IssueConfig clockIn = InspectDatabase.getInstance().issueDao().findByType(inspectId, "clockIn").get(0)
                .getExtendData().getItemConfig();
        assertEquals(photo.getPath(), RequirementChecker2.INSTANCE.parseMediaItems(clockIn).get(0).getPath());
        assertTrue(activity.isFinishing());
    }

    /** Another user's river asks first; the clock-in comes only after the user confirms. */
    @Test
    public void anotherUsersRiverIsConfirmedFirst() throws Exception {
        RiverHomePageFragment page = open();
        RecyclerView others = rivers(page, 1);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.requireView().findViewById(R.id.tv_start_inspect).performClick();
        AppStart.idle(Duration.ofMillis(200));
        assertNull(page.getChildFragmentManager().findFragmentByTag("SelfieDialog"));
        MessageDialog confirm = (MessageDialog) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog).findFirst().get();
        View dialogView = confirm.getDialog().getWindow().getDecorView();
        assertTrue(texts(dialogView).contains("您选择了非本人负责河湖"));
        click(dialogView, "确定");
        AppStart.idle(Duration.ofMillis(200));
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("SelfieDialog"));
    }
}
