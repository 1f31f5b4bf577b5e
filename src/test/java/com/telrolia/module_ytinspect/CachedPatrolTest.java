/*
 * Drives the cache tab of the start screen end to end. Two short village patrols are first made
 * and saved to the cache through InspectPatrolTest's helpers. The list rows are found by their
 * title text, one row is deleted through a confirm dialog, and the other is opened in its detail
 * activity and uploaded. The test then checks the local database, InspectLogDao and the fake
 * server's store, and runs DeleteService last so the uploaded record leaves the device.
 */
package com.telrolia.module_ytinspect;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolia.dialog.ConfirmDialog;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.inspect.InspectActivity;
import com.telrolia.module_ytinspect.service.DeleteService;
import com.telrolia.module_ytinspect.start.StartActivity;
import com.telrolia.module_ytinspect.start.cache.detail.CacheDetailActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two short patrols from the menu 巡查巡河 are kept for later; the cache tab of 巡查巡河 lists
 * the patrols whose upload has not finished; one is deleted from the list, the other is opened and uploaded from its detail page, after which the server holds its
 * track and the record waits for DeleteService.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPatrolTest {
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
     * Each round idles the app for 50 ms and sleeps 10 ms; 200 rounds give about 12 s before
     * failing, and the failure message carries the server's log.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    /** A short patrol from the menu 巡查巡河 at the choice-th village, with a track of the given fixes, ended and kept for later. */
    private static String patrol(int choice, int fixes) throws Exception {
        // A fresh InspectPatrolTest instance lends its package-level helpers; its locationService
        // field holds the started location service, which endService() below destroys.
        InspectPatrolTest patrols = new InspectPatrolTest();
        InspectActivity activity = patrols.open(R.id.rbVillage, choice);
        // The walk waits on point counts, so it must not start before the start point is in.
        await("the start point", () -> activity.trajectoryPoints.size() == 1);
        // Steps 0 to fixes-1 each send one GPS fix and wait for the track to grow by exactly one
        // point.
        patrols.walk(activity, 0, fixes);
        // The end button is held for 1100 ms, then "结束" confirms the end and the save-to-cache
        // choice keeps the patrol un-uploaded.
        InspectPatrolTest.touch(activity.findViewById(R.id.cvEnd), 1100);
        InspectPatrolTest.tapDialogButton(activity, "结束");
        InspectPatrolTest.tapDialogButton(activity, activity.getString(R.string.ytinspect_save_to_cache));
        patrols.endService();
        // The local id from the activity's intent is the key used below for the DAO and
        // InspectLogDao lookups.
        return activity.getIntent().getStringExtra("localInspectId");
    }

    /**
     * Measures and lays out the list at a fixed 1080×1600 so the RecyclerView creates its row
     * views in Robolectric; without a layout pass, getChildCount() would see no rows.
     */
    private static RecyclerView list(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /**
     * Searches only rows that are laid out, and returns the first whose tvTitle text equals title,
     * or null.
     */
    private static View row(FragmentActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the text view under v that shows the text. */
    private static void click(View v, String text) {
        // Recurses through every child and clicks each matching TextView, not just the first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                click(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void deletesOneCachedPatrolAndUploadsTheOther() throws Exception {
        // Village choice 0 gives the row titled 城峰村 and choice 1 gives 樟城村, as the checks below
        // rely on.
        String kept = patrol(0, 3);
        String dropped = patrol(1, 1);

        // the cache tab of 巡查巡河 lists both
        StartActivity start = (StartActivity) AppStart.openMenu("13800000001", "巡查巡河");
        start.getTabLayout().getTabAt(1).view.performClick();
        AppStart.idle(Duration.ofMillis(200));
        FragmentActivity cache = start;
        await("both cached patrols", () -> row(cache, "城峰村") != null && row(cache, "樟城村") != null);
        // The row count is taken before the delete, so the wait below can check that exactly one
        // row went.
        int rows = list(cache).getChildCount();

        row(cache, "樟城村").findViewById(R.id.tvDelete).performClick();
        AppStart.idle(Duration.ofMillis(200));
        // The confirm dialog is looked for among the child fragments of each page fragment, and
        // its OK text is clicked.
        for (Fragment page : cache.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof ConfirmDialog) {
                    click(f.getView(), cache.getString(R.string.base_ok));
                }
            }
        }
        await("the deleted row goes", () -> list(cache).getChildCount() == rows - 1 && row(cache, "樟城村") == null);
        // Deleting removes both the record and its log row.
        assertNull(AppDatabase.getInstance().inspectRecordDao().queryById(dropped));
        assertNull(InspectLogDao.queryById(dropped));

        row(cache, "城峰村").performClick();
        // The row click only records an intent in Robolectric; the test checks its id and starts
        // the detail activity itself with the same intent.
        Intent open = shadowOf(cache).getNextStartedActivity();
        assertEquals(kept, open.getStringExtra("localInspectId"));
        FragmentActivity detail = (FragmentActivity) AppStart.start(CacheDetailActivity.class, open);
        await("the record's summary", () -> "城峰村".contentEquals(((TextView) detail.findViewById(R.id.bottomSheet).findViewById(R.id.tvTitle)).getText()));
        detail.findViewById(R.id.atvUpload).performClick();
        // The upload sets the record's uploaded flag, and afterwards the detail page finishes.
        await("the upload", () -> AppDatabase.getInstance().inspectRecordDao().queryById(kept).uploaded);
        await("the detail closes", detail::isFinishing);
        String content = AppDatabase.getInstance().inspectRecordDao().queryById(kept).content;
        // After upload the record's content holds the patrol info, such as its duration, that
        // DeleteService later sends.
        assertTrue(content, content.contains("duration"));

        // The log row maps the local id to the server's inspect id, which is used to find the sent
        // patrol in the store.
        String inspectId = InspectLogDao.queryById(kept).inspectId;
        JsonObject sent = server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(inspectId));
        // The three fixes walked in patrol(0, 3) appear as three path points, and activity_id
        // carries the village code.
        assertEquals(3, sent.getAsJsonArray("path").size());
        assertEquals("V-350125-101", Store.str(sent, "activity_id"));
        // DeleteService then sends the record's info to its server patrol and removes it here
        org.robolectric.Robolectric.buildIntentService(DeleteService.class, new Intent()).create().handleIntent();
        // The record is gone locally, and its content now sits on the server patrol.
        assertNull(AppDatabase.getInstance().inspectRecordDao().queryById(kept));
        assertEquals(content, Store.str(sent, "content"));
    }
}
