/*
 * Runs the snapshot and lock-screen features on a patrol opened through
 * PatrolIssueTest.openPatrol. record drives the snapshot form from the patrol's snapshot list to a
 * saved record, and the tests then check SnapshotHelper and FileDaoAccess for what was stored or
 * deleted. The lock-screen test works through broadcasts and through the shadow application's
 * queues of started activities and services.
 */
package com.telrolia.module_tornezo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.lock.LockActivity;
import com.telrolia.module_tornezo.service.PlayMuteSoundService;
import com.telrolia.module_tornezo.snapshot.SnapShotActivity;
import com.telrolia.module_tornezo.snapshot.detail.SnapShotDetailActivity;
import com.telrolia.module_tornezo.snapshot.record.SnapShotRecordActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import app.inspect.FileDaoAccess;
import app.inspect.SnapshotHelper;
import event.EventMessage;

import static com.telrolia.module_tornezo.PatrolIssueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * During a patrol a photo is taken as a quick snapshot record; it is listed with the patrol
 * and can be deleted with its photo. While the patrol runs, turning the screen off shows the
 * lock-screen page, and a silent sound keeps it alive until it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A snapshot recorded from the patrol's snapshot list: a photo from the host's camera and a remark. */
    static SnapShotRecordActivity record(SnapShotActivity list, String remark) throws Exception {
        // R.id.u on the list opens the record form, whose address comes from the fix that
        // StartPatrolTest.fix gave.
        list.findViewById(R.id.u).performClick();
        SnapShotRecordActivity record = (SnapShotRecordActivity) AppStart.next(list, Duration.ofSeconds(5));
        assertEquals("福州市鼓楼区", record.addressText.getText().toString());

        // the add tile asks the host's camera for a photo, kept in the host's external media storage
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Both permissions are granted first, since the add tile goes on to the camera request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // R.id.U is laid out so that its first cell, the add tile, and its R.id.v exist to be
        // clicked.
        StartPatrolTest.laidOut(record.findViewById(R.id.U)).getChildAt(0).findViewById(R.id.v).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(record).getNextStartedActivityForResult();
        // The photo is written into the file the form chose, photoFile, as the camera would; the
        // result below carries no data, so the form has only that file to read.
        try (FileOutputStream out = new FileOutputStream(record.photoFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Exactly one photo is in the form after the camera result.
        assertEquals(1, record.photoAdapter.getPhotos().size());
        record.remarkEdit.setText(remark);
        // R.id.g saves, and a saved snapshot closes the form.
        record.findViewById(R.id.g).performClick();
        await("the snapshot", () -> record.isFinishing());
        return record;
    }

    @Test
    public void recordsListsAndDeletesASnapshot() throws Exception {
        InspectActivity patrol = PatrolIssueTest.openPatrol();
        patrol.findViewById(R.id.tornezo_inspect_snapshot).performClick();
        SnapShotActivity list = (SnapShotActivity) AppStart.next(patrol, Duration.ofSeconds(5));
        SnapShotRecordActivity record = record(list, "河岸整洁");

        // The patrol's first snapshot, the only one it has.
        SnapshotHelper.SnapshotItem saved = SnapshotHelper.listSnapshotItems(patrol.localInspectId).get(0);
        assertEquals("河岸整洁", saved.snapshot.desc);
        // The stored photo path is the very file written for the camera.
        assertEquals(record.photoFile.getAbsolutePath(), saved.photoPath);
        AppStart.idle(Duration.ofMillis(100));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // onResume is called by hand after both loopers have run, so that the list loads again.
        list.onResume();
        await("the list", () -> list.adapter.getItemCount() == 1);

        RecyclerView rows = StartPatrolTest.laidOut(list.recyclerView);
        // A row click opens SnapShotDetailActivity for that snapshot.
        rows.getChildAt(0).performClick();
        SnapShotDetailActivity detail = (SnapShotDetailActivity) AppStart.next(list, Duration.ofSeconds(5));
        await("the detail", () -> detail.snapShot != null && detail.imageAdapter.getItemCount() == 1);
        // R.id.f asks for deletion, and a DialogFragment with a 确定 button comes up first.
        detail.findViewById(R.id.f).performClick();
        AppStart.idle(Duration.ofMillis(200));
        View confirm = PatrolIssueTest.withText(((androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().getFragments().get(0)).getView(), "确定");
        confirm.performClick();
        await("the deletion", () -> detail.isFinishing());
        // Both the snapshot and its file rows, looked up by the snapshot's id as relate id, are
        // gone.
        assertTrue(SnapshotHelper.listSnapshots(patrol.localInspectId).isEmpty());
        assertTrue(FileDaoAccess.findByRelateId(saved.snapshot.id).isEmpty());
    }

    @Test
    public void keepsASnapshotWithoutPhotoUnsaved() throws Exception {
        InspectActivity patrol = PatrolIssueTest.openPatrol();
        // The form is started directly for the patrol, skipping the list.
        Intent intent = new Intent(patrol, SnapShotRecordActivity.class).putExtra("localInspectId", patrol.localInspectId);
        SnapShotRecordActivity record = (SnapShotRecordActivity) AppStart.start(SnapShotRecordActivity.class, intent);
        record.remarkEdit.setText("只有文字");
        record.findViewById(R.id.g).performClick();
        AppStart.idle(Duration.ofMillis(300));
        // With only a remark, the form stays open and no snapshot is stored.
        assertTrue(!record.isFinishing() && SnapshotHelper.listSnapshots(patrol.localInspectId).isEmpty());
    }

    @Test
    public void showsTheLockScreenWhileThePatrolRuns() throws Exception {
        InspectActivity patrol = PatrolIssueTest.openPatrol();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Drains earlier starts, so the next started activity is the one that the broadcast
        // causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue; // starts of earlier steps
        }
        // SCREEN_OFF while a patrol runs must start LockActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), shown.getComponent().getClassName());

        // LockActivity is started by hand with that intent.
        Activity lock = AppStart.start(LockActivity.class, shown);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // SCREEN_ON must finish the lock page.
        assertTrue(lock.isFinishing());

        // the patrol's location service keeps a silent sound playing until the patrol stops
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other started services up to the first PlayMuteSoundService.
        while (started != null && !PlayMuteSoundService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        PlayMuteSoundService mute = Robolectric.buildService(PlayMuteSoundService.class, started).create().startCommand(0, 1).get();
        // The stop event of the patrol's location must make the silent sound service stop itself.
        EventMessage.post(new EventMessage("torneZo_op_stop_location"));
        assertTrue(shadowOf(mute).isStoppedBySelf());
    }
}
