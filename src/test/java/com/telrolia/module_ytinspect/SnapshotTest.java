/*
 * One test takes a snapshot through its list, record and detail screens, with an EcloudServer and
 * a LocationService built for a fresh patrol id. The list screen refuses while the service has no
 * fix. A fix is then passed to the listener of the service's private locationClient, and the test
 * waits for currentLocation. Saving finishes the record screen, and pausing then resuming the list
 * makes it show the new row. Deleting through a ConfirmDialog on the detail page empties the list
 * again. The helpers find the dialog's view and click a button by its text, searching depth first.
 */
package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telrolia.dialog.ConfirmDialog;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.snapshot.SnapShotActivity;
import com.telrolia.module_ytinspect.snapshot.detail.SnapShotDetailActivity;
import com.telrolia.module_ytinspect.snapshot.record.SnapShotRecordActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import util.LocationClientHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * During a patrol the officer takes a snapshot (a photo from the camera, the place of the
 * last fix and a note), finds it in the patrol's list and deletes it from its detail page. Without
 * a fix no snapshot can be taken.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    /**
     * Started once for the class and stopped after its last test.
     */
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void takesListsAndDeletesASnapshot() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        String patrol = UUID.randomUUID().toString();
        LocationService.currentLocation = null; // no fix left from another test's patrol
        // Created and started with the patrol id before any screen opens, so the list and the
        // service refer to the same patrol.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class,
                new Intent().putExtra("localInspectId", patrol)).create().startCommand(0, 1);
        try {
            // The whole flow runs inside try, so the finally destroys the service even when an
            // assertion fails.
            takeListAndDelete(app, patrol, location.get());
        } finally {
            location.destroy();
        }
    }

    private void takeListAndDelete(Application app, String patrol, LocationService service) throws Exception {

        // Opened for the same patrol id. Before any save, the empty-list image is shown.
        ActivityController<SnapShotActivity> list = Robolectric.buildActivity(SnapShotActivity.class,
                new Intent(app, SnapShotActivity.class).putExtra("localInspectId", patrol)).setup();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ivNoContent).getVisibility());
        // no fix yet: no snapshot
        list.get().findViewById(R.id.fab).performClick();
        // The refusal shows only a toast, and the next line checks that no screen was started.
        assertEquals(app.getString(R.string.ytinspect_no_location), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list.get()).getNextStartedActivity());

        // a fix from the host
        Field client = LocationService.class.getDeclaredField("locationClient");
        // Reflection reaches the private client so that the fix goes through the same listener the
        // location SDK would call.
        client.setAccessible(true);
        AMapLocationListener gps = ((LocationClientHelper) client.get(service)).userListener;
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.87);
        fix.setLongitude(118.92);
        fix.setAccuracy(8);
        // The address set here is the text later expected on both the record and detail screens.
        fix.setAddress("福建省永泰县樟城镇");
        gps.onLocationChanged(fix);
        // Waits up to about 3 s for the service to publish the fix. The fab click below depends on
        // it.
        for (int i = 0; i < 300 && LocationService.currentLocation == null; i++) {
            Thread.sleep(10);
        }

        list.get().findViewById(R.id.fab).performClick();
        // Takes the activity that the click started, allowing up to 2 s for it.
        Activity record = AppStart.next(list.get(), Duration.ofSeconds(2));
        assertTrue(record instanceof SnapShotRecordActivity);
        assertEquals("福建省永泰县樟城镇", ((TextView) record.findViewById(R.id.tvAddress)).getText().toString());

        // the camera: permissions held, the photo written where the screen asked
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView photos = record.findViewById(R.id.recPhoto);
        // Idles so the photo list binds its view holders before position 0 is looked up.
        AppStart.idle(Duration.ofMillis(50));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent camera = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The PNG is written to the URI the screen put in EXTRA_OUTPUT. The result below carries
        // no data, so the screen must read the photo from that URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, null);
        // The count becomes 2: the new photo plus the cell clicked at position 0. The detail page,
        // showing the same single photo, counts 1.
        assertEquals(2, photos.getAdapter().getItemCount());
        ((EditText) record.findViewById(R.id.etDesc)).setText("河面漂浮垃圾");
        // Saving finishes the record screen at once, with no waiting, as the next assertion shows.
        record.findViewById(R.id.atvSave).performClick();
        assertTrue(record.isFinishing());

        // Pausing and then resuming the list makes it show the saved snapshot.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.recList);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.get().findViewById(R.id.ivNoContent).getVisibility());
        AppStart.idle(Duration.ofMillis(50));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppStart.next(list.get(), Duration.ofSeconds(2));
        assertTrue(detail instanceof SnapShotDetailActivity);
        assertEquals("河面漂浮垃圾", ((TextView) detail.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("福建省永泰县樟城镇", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        RecyclerView detailPhotos = detail.findViewById(R.id.recPhoto);
        assertEquals(1, detailPhotos.getAdapter().getItemCount());

        // Deleting first shows a ConfirmDialog. Idling attaches it so its 确定 button can be found
        // and clicked.
        detail.findViewById(R.id.atvDelete).performClick();
        AppStart.idle(Duration.ofMillis(50));
        click(confirmDialog((FragmentActivity) detail), "确定");
        assertTrue(detail.isFinishing());
        // Resumed again after the delete. The list is back to zero rows and the empty image
        // returns.
        list.pause().resume();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ivNoContent).getVisibility());
    }

    /**
     * Returns the view of the first ConfirmDialog among the activity's fragments.
     */
    private static View confirmDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                return f.getView();
            }
        }
        // Fails with a clear message when no dialog is attached, rather than later on a null view.
        throw new AssertionError("no confirm dialog");
    }

    /**
     * Fails through assertNotNull when no view in the tree has the given text.
     */
    private static void click(View view, String text) {
        View button = find(view, text);
        assertNotNull(button);
        button.performClick();
    }

    /**
     * Depth-first, in child order; returns the first TextView whose characters equal the text, or
     * null.
     */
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
}
