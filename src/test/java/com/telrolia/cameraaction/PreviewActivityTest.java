/*
 * Checks that the in-app camera screen, started with every needed permission granted on a
 * Robolectric device with no camera, shows only the photo-taking tip and then closes with a toast.
 * A local server runs for the whole class. The test starts the activity, reads its capture area's
 * texts, then drives the main looper until the activity is finishing.
 */
package com.telrolia.cameraaction;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.telrolia.ecloud.AppStart;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app camera (CameraX). The camera is the host's: Robolectric's device has none, so the
 * camera provider reports no lens and the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Shared by every test in the class; it is started before any test and stopped after the last.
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
    public void withoutCameraTheScreenSaysSoAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("buttonState", 0x101);
        Activity activity = AppStart.start(PreviewActivity.class, intent);
        // only capture allowed: the tip names photo taking only
        assertTrue(texts(activity.findViewById(R.id.captureLayout)).contains("轻触拍照"));
        // Up to 50 rounds of 200 ms of looper time plus 50 ms of real sleep, so the camera
        // provider's answer gets about 10 s of looper time; the loop ends early once the activity
        // is finishing.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            AppStart.idle(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals("请检查您的手机摄像头是否正常！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first, each visible TextView's text followed by a newline; visibility is checked only
     * on TextViews, so text under a hidden layout still counts.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
