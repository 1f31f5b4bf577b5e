/*
 * Drives the system-camera video helper in capture mode 1 on a host whose external storage and
 * camera and microphone permissions host sets up. The camera helper plays the camera app: it
 * idles, takes the helper's pending ACTION_VIDEO_CAPTURE request and writes eight bytes to that
 * request's EXTRA_OUTPUT address through the content resolver. The tests feed results back with
 * receiveResult. The first goes capture, preview, retake, capture, preview, confirm; the second
 * cancels the first capture.
 */
package com.telrolia.ecloudbase.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.telrolia.camera.bean.WatermarkBean;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A short video with the system camera (SystemCameraRecordHelperActivity, started from its own
 * intent: nothing in the program opens it). The camera is the host's: the test answers its
 * request as the camera app would, writing the clip to the address it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemCameraRecordTest {

    /**
     * Idles 100 ms first so the helper has issued its request, and fails unless that request is a
     * video capture.
     */
    static ShadowActivity.IntentForResult camera(Activity helper) throws Exception {
        AppStart.idle(java.time.Duration.ofMillis(100));
        ShadowActivity.IntentForResult shot = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shot.intent.getAction());
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // These eight bytes are what the length check of 8 on the helper's video file later
            // counts.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return shot;
    }

    /** The host's shared storage, with the app's media folder, and the camera allowed. */
    static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers an sd folder as the external storage root and creates the app's media folder
        // under it before the helper starts.
        File sd = ShadowEnvironment.addExternalDir("sd");
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        new File(sd, "Android/media/" + app.getPackageName()).mkdirs();
        // Both permissions are granted up front, so the helper can go straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return app;
    }

    @Test
    public void recordsPreviewsRetakesAndConfirms() throws Exception {
        Application app = host();
        Intent start = new Intent(app, SystemCameraRecordHelperActivity.class).putExtra("captureMode", 1)
                .putExtra("waterMarkBean", new WatermarkBean("cover", "西溪巡河", 30.27, 120.08, "杭州市西湖区"));
        SystemCameraRecordHelperActivity helper = (SystemCameraRecordHelperActivity) AppStart.start(SystemCameraRecordHelperActivity.class, start);

        ShadowActivity.IntentForResult shot = camera(helper);
        // The capture request asks the camera for a limit of 15 seconds.
        assertEquals(15, shot.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri clip = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An OK result from the camera makes the helper open the preview activity for a result.
        shadowOf(helper).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppStart.idle(java.time.Duration.ofMillis(100));
        ShadowActivity.IntentForResult preview = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(SystemCameraCapturePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview is given the helper's video file, which now holds the eight bytes written
        // through the content resolver.
        assertEquals(helper.getVideoFile().getAbsolutePath(), preview.intent.getStringExtra("previewPath"));
        assertEquals(8, helper.getVideoFile().length());

        // retake: the camera opens again on the same file
        Activity shown = AppStart.start(SystemCameraCapturePreviewActivity.class, preview.intent);
        // The watermark shows the bean's title and address on two lines.
        assertEquals("西溪巡河\n杭州市西湖区", ((TextView) shown.findViewById(R.id.tvCaptureWatermark)).getText().toString());
        shown.findViewById(R.id.btnCaptureRetake).performClick();
        // The result code that the retake button set is handed back to the helper, which then asks
        // the camera again with the same output address.
        shadowOf(helper).receiveResult(preview.intent, shadowOf(shown).getResultCode(), null);
        shot = camera(helper);
        assertEquals(clip, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // confirm: the helper is done
        shadowOf(helper).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppStart.idle(java.time.Duration.ofMillis(100));
        preview = shadowOf(helper).getNextStartedActivityForResult();
        shown = AppStart.start(SystemCameraCapturePreviewActivity.class, preview.intent);
        shown.findViewById(R.id.btnCaptureConfirm).performClick();
        // Confirm sets RESULT_OK; handing that back to the helper finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        shadowOf(helper).receiveResult(preview.intent, Activity.RESULT_OK, null);
        assertTrue(helper.isFinishing());
    }

    @Test
    public void cancelledCaptureCloses() throws Exception {
        Application app = host();
        Activity helper = AppStart.start(SystemCameraRecordHelperActivity.class, new Intent(app, SystemCameraRecordHelperActivity.class).putExtra("captureMode", 1));
        AppStart.idle(java.time.Duration.ofMillis(100));
        // A cancelled capture closes the helper without any preview.
        shadowOf(helper).receiveResult(shadowOf(helper).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(helper.isFinishing());
    }
}
