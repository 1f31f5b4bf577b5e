/*
 * Records a patrol on the map, ends it, and then either uploads it from the cache tab or deletes
 * it there, checking what stays on the phone and what the loopback server's store holds
 * afterwards. One server is shared by both tests and is started before and stopped after all of
 * them. The await helper drives the main looper until a condition holds, and photo answers the
 * issue form's media request with a real file. Both tests rely on PatrolIssueTest.openPatrol and
 * endAndOpenCache to reach the cache tab.
 */
package com.telrolia.module_tornezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_tornezo.service.DeleteService;
import com.telrolia.module_tornezo.snapshot.SnapShotActivity;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.issue.IssueActivity;
import com.telrolia.module_tornezo.start.cache.detail.CacheDetailActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.inspect.IssueRepository;
import app.inspect.SnapshotHelper;
import app.inspect.TaskRepository;
import app.inspect.TrajectoryUtils;
import media.MediaItemWrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patrol recorded on the map (menu 地图巡河) waits, once ended, in the cache tab of the start
 * page, whose row counts its issues; its detail page uploads it, and the server then holds the
 * patrol with its track and end, and its issues with their photos, which the phone no longer keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPatrolUploadTest {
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
     * Polls up to 300 rounds, each passing 50 ms to AppStart.idle and then sleeping 10 ms, so
     * background work and looper tasks both get time. The final assertion repeats the check and
     * includes the server's log in the message when it fails.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    /** A photo from the recorder that the issue form asks for (the host's camera leaves the file). */
    private static void photo(IssueActivity issue) throws Exception {
        // The add click must come first: it starts the request for a result whose intent is taken
        // on the next line and answered below.
        issue.onAddClick();
        ShadowActivity.IntentForResult asked = shadowOf(issue).getNextStartedActivityForResult();
        // A random name keeps each issue's photo in its own file, so the two issues in the upload
        // test never share one.
        File file = new File(issue.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries the photo's absolute path in the "mediaItemWrapper" extra, which is
        // how the form receives the picture.
        shadowOf(issue).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("mediaItemWrapper", new MediaItemWrapper(0, file.getAbsolutePath())));
    }

    /** Two issues with a photo each and a snapshot, recorded during the patrol; the cache row counts the issues, and the upload sends them with their photos. */
    @Test
    public void uploadsTheCachedPatrolWithItsIssuesAndPhotos() throws Exception {
        InspectActivity patrol = PatrolIssueTest.openPatrol();
        String id = patrol.localInspectId;
        String[] notes = {"河面有大片蓝藻", "岸边有建筑垃圾"};
        for (String note : notes) {
            IssueActivity issue = PatrolIssueTest.openIssue(patrol);
            PatrolIssueTest.fill(issue, "蓝藻", note);
            photo(issue);
            PatrolIssueTest.withText(issue.findViewById(R.id.i), "上报").performClick();
            await("the issue", issue::isFinishing);
        }
        // The snapshot goes into the same patrol before it ends, so the upload and the local
        // cleanup below both cover it.
        patrol.findViewById(R.id.tornezo_inspect_snapshot).performClick();
        SnapShotActivity snapshots = (SnapShotActivity) AppStart.next(patrol, Duration.ofSeconds(5));
        SnapshotTest.record(snapshots, "河岸整洁");
        snapshots.finish();
        Activity start = PatrolIssueTest.endAndOpenCache(patrol);
        // The returned views are unused, so these two lookups only check that the first cache row
        // shows both counts for the two issues reported above.
        View row = StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildAt(0);
        PatrolIssueTest.withText(row, "问题 2 条");
        PatrolIssueTest.withText(row, "上报 2 条");
        row.performClick();

        Activity detail = AppStart.next(start, Duration.ofSeconds(5));
        assertTrue(detail instanceof CacheDetailActivity);
        detail.findViewById(R.id.h).performClick();
        // The task record disappearing locally marks the end of the upload.
        await("the upload", () -> TaskRepository.getTask(id) == null);
        // the uploaded patrol's issues, snapshot and track go from the phone with it
        assertTrue(IssueRepository.findByInspectId(id).isEmpty());
        assertTrue(SnapshotHelper.listSnapshots(id).isEmpty());
        assertTrue(TrajectoryUtils.loadByInspectId(id).isEmpty());

        // The patrol sent is found by its activity id together with an end_time, so a record
        // without an end does not match.
        JsonObject sent = server.store.first("tornezo.inspects", r -> "R-330102-01".equals(r.get("activity_id").getAsString())
                && r.has("end_time"));
        assertTrue(sent.getAsJsonArray("path").size() > 0);
        // At least two files are expected, one for each issue's photo.
        assertTrue(server.store.table("tornezo.files").size() >= 2);
        for (String note : notes) {
            // Each note is matched to its own report, so each issue is checked to name its photo.
            JsonObject report = server.store.first("tornezo.reports", r -> r.has("signin_note") && note.equals(r.get("signin_note").getAsString()));
            assertFalse(note + " names its photo", report.get("files").getAsString().isEmpty());
        }
    }

    @Test
    public void deletesACachedPatrolHereAndOnTheServer() throws Exception {
        InspectActivity patrol = PatrolIssueTest.openPatrol();
        String id = patrol.localInspectId;
        // The server-side id is read now, while the local task still exists, because the check at
        // the end needs it after the delete.
        String inspectId = TaskRepository.getTask(id).inspectId;
        androidx.fragment.app.FragmentActivity start = (androidx.fragment.app.FragmentActivity) PatrolIssueTest.endAndOpenCache(patrol);
        Application app = RuntimeEnvironment.getApplication();
        // the row is held down, then let go: it asks to delete, and opens no detail
        android.view.View row = ((RecyclerView) start.findViewById(R.id.recycler_view)).getChildAt(0);
        // The empty loop drains every activity started so far, so the later assertNull only sees
        // screens started by the press.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the press
        }
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The two events share the same down time, and the looper is idled past the long-press
        // timeout plus 200 ms in between, so the touch counts as a long press rather than a tap.
        AppStart.idle(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(200));
        assertNull(shadowOf(app).getNextStartedActivity());
        android.view.View confirm = null;
        // The confirm dialog sits in a child fragment manager of one of the activity's pages, so
        // every page is searched, and the last "确定" text found is used.
        for (androidx.fragment.app.Fragment page : start.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof dialog.MessageDialog) {
                    for (android.widget.TextView t : StartPatrolTest.texts(f.getView(), new java.util.ArrayList<>())) {
                        if ("确定".contentEquals(t.getText())) {
                            confirm = t;
                        }
                    }
                }
            }
        }
        confirm.performClick();
        await("the row goes", () -> StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildCount() == 0);

        // the list asked the host for the delete service, which removes the patrol on both sides
        Intent delete = shadowOf(app).getNextStartedService();
        // Started services are only recorded by the shadow, so entries are skipped until the
        // DeleteService intent turns up.
        while (delete != null && !DeleteService.class.getName().equals(delete.getComponent().getClassName())) {
            delete = shadowOf(app).getNextStartedService();
        }
        // The service is built with that intent and its handler is called directly on this thread,
        // so both checks below see the finished delete.
        Robolectric.buildService(DeleteService.class, delete).create().get().onHandleIntent(delete);
        assertNull(TaskRepository.getTask(id));
        assertNull(server.store.first("tornezo.inspects", r -> inspectId.equals(r.get("inspect_id").getAsString())));
    }
}
