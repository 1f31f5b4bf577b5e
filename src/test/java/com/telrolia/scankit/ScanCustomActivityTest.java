/*
 * Starts the scan page with the camera permission granted, takes the ScanFragment from the
 * container, and feeds a decoded text through onDecoded in place of a camera. It then checks that
 * the page closes with RESULT_OK and passes that text back unchanged.
 */
package com.telrolia.scankit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telrolia.ecloud.AppStart;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scan.ScanFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom-styled scanner: with the camera allowed the scanner goes into the page, and the text
 * that it decodes comes back to the caller as "code_content".
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCustomActivityTest {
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
    public void decodedTextIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the start, so the page places the scanner right away instead of asking
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = AppStart.start(ScanCustomActivity.class, new Intent(app, ScanCustomActivity.class));
        ScanFragment scanner = (ScanFragment) ((ScanCustomActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The page builds the fragment with showAlbum set to true in its arguments.
        assertTrue(scanner.requireArguments().getBoolean("showAlbum"));
        scanner.onDecoded("https://example.org/qr?id=7");
        // onDecoded alone closes the page: it finishes without any further user action.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/qr?id=7", shadowOf(activity).getResultIntent().getStringExtra("code_content"));
    }
}
