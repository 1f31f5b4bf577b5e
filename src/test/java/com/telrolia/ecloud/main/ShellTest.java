/*
 * Drives the app shell against one in-process EcloudServer that every test in the class shares: it
 * is started once before the tests and stopped after them. Tests change the server's store (a
 * release, an org config, a member) and undo each change in a finally block, so later tests see
 * the seeded data again. Two helpers do the lookups: installIntent finds the update's install
 * intent in the shadow application's queue of started activities, and dialogSaying finds a message
 * dialog by its text. MainTest supplies the main-screen launch and the polling waits.
 */
package com.telrolia.ecloud.main;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloud.service.PushAliesService;

import app.common2.AppContext;
import app.common2.DeveloperMode;
import dialog.MessageDialog;
import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static com.telrolia.ecloud.main.MainTest.launchMain;
import static com.telrolia.ecloud.main.MainTest.updateDialog;
import static com.telrolia.ecloud.main.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell around the main screen: update install, push, video-call permissions, org sync and developer mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    /**
     * Set by startServer before any test runs and read by the helpers too, so none of them can be
     * used outside this class's setup.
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

    /** Publishes a forced release (required version 2 > installed 1), opens the main screen and starts the update. */
    static update.UpdateDialog forcedUpdate(String fileMd5) throws Exception {
        // versionCode 3 with andForceVersion 2, against an installed version of 1, makes the
        // update mandatory. The content string is the body served as the package file, which the
        // install test reads back from disk.
        JsonObject release = JsonParser.parseString("{\"appKey\":\"ecloud\",\"versionCode\":3,\"versionName\":\"1.3.0\","
                + "\"andForceVersion\":2,\"msg\":\"必须更新\",\"file\":\"ecloud-1.3.0.apk\",\"content\":\"ecloud 1.3.0 package\"}").getAsJsonObject();
        // With null the release carries no checksum; any other value is published as fileMD5.
        if (fileMd5 != null) {
            release.addProperty("fileMD5", fileMd5);
        }
        // Edits to the store are made while holding its monitor, the same lock the removal below
        // takes.
        synchronized (server.store) {
            server.store.add("releases", release);
        }
        try {
            // The release is already stored when main launches, so its update check finds it.
            MainActivity main = launchMain("13800000001");
            // Waits for the progress view as well as the dialog, because the click below needs
            // that view.
            waitFor(() -> updateDialog(main) != null && updateDialog(main).progressView != null, 5000);
            update.UpdateDialog dialog = updateDialog(main);
            assertNotNull("no update offered", dialog);
            assertTrue(dialog.forceUpdate);
            // Allowing package installs and emptying the started-activity queue leaves only what
            // this click starts for installIntent to find.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            dialog.progressView.performClick();
            // The download counts as finished once downloading is false and a disposable has been
            // set; the wait gives up after 8 s.
            waitFor(() -> !dialog.downloading.get() && dialog.downloadDisposable != null, 8000);
            return dialog;
        } finally {
            // Runs even when an assertion fails, so tests that launch main afterwards are offered
            // no update; the release is matched by its versionName.
            synchronized (server.store) {
                server.store.remove("releases", r -> "1.3.0".equals(r.get("versionName").getAsString()));
            }
        }
    }

    /**
     * Pops started activities until one has the APK archive MIME type, and returns null when the
     * queue runs dry. Each call consumes what it reads, so a second call cannot see the same
     * intents again.
     */
    static Intent installIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateDownloadsChecksAndInstalls() throws Exception {
        // With no fileMD5 published the package is still installed, yet the dialog has computed a
        // 32-character digest of it, checked at the end.
        update.UpdateDialog dialog = forcedUpdate(null);
        Intent install = installIntent();
        assertNotNull("the checked package was not installed", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer extra must name the app's own package.
        assertEquals("com.telrolia.ecloud", install.getStringExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME));
        File apk = new File(AppContext.getDownloadDir(), "ecloud-1.3.0.apk");
        assertEquals("ecloud 1.3.0 package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(32, dialog.md5.length());
    }

    @Test
    public void updateWhoseMd5DiffersIsNotInstalled() throws Exception {
        // With this fileMD5 published, the test expects no install intent, no file left on disk
        // and the download-failed toast.
        forcedUpdate("00000000000000000000000000000000");
        assertNull("a package with a wrong MD5 was installed", installIntent());
        assertFalse(new File(AppContext.getDownloadDir(), "ecloud-1.3.0.apk").exists());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(com.telrolia.ecloudbase.R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushAliasNotBoundWhenPushServiceUnavailable() throws Exception {
        // The launch logs in, and MainTest.pushStart returns the intent that registerPush used to
        // start the alias service.
        launchMain("13800000001");
        waitFor(() -> MainTest.pushStart() != null, 3000);
        Intent op = MainTest.pushStart();
        assertNotNull("registerPush started no push alias service", op);
        // Robolectric does not run started services on its own, so the service is created and
        // given its start command by hand.
        ServiceController<PushAliesService> service = Robolectric.buildService(PushAliesService.class, op).create().startCommand(0, 1);
        // the stand-in push SDK has no registration id: nothing is bound, the service ends itself
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The request log is read under its own lock; no request mentioning an alias may have been
        // made.
        synchronized (server.log) {
            assertFalse(server.log.toString().contains("alias"));
        }
    }

    /**
     * Returns the first MessageDialog among the current fragments whose message contains the text,
     * or null when there is none. Tests use that null to check that a dialog is absent.
     */
    static MessageDialog dialogSaying(MainActivity main, String text) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog && ((MessageDialog) f).message != null && ((MessageDialog) f).message.contains(text)) {
                return (MessageDialog) f;
            }
        }
        return null;
    }

    @Test
    public void videoCallOrgAsksNotificationCameraMicAndOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off, the first launch has to show the reminder.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The hz-river config is edited in place on the server; its configVersion is saved so the
        // finally block can restore it.
        JsonObject config = server.store.first("orgConfigs", o -> "hz-river".equals(o.get("sysId").getAsString()));
        JsonObject appConfig = config.getAsJsonObject("appConfig");
        String version = config.get("configVersion").getAsString();
        try {
            // notifications off: a reminder, until the user asks not to be reminded
            MainActivity first = launchMain("13800000001");
            MessageDialog notice = dialogSaying(first, "通知权限未开启");
            assertNotNull("notifications off: no reminder", notice);
            // Pressing the first button is what keeps the reminder away on the second launch, as
            // the assertNull below checks.
            notice.buttonListeners[0].onClick(null);
            // an org with video calls: camera and microphone, then the overlay
            appConfig.add("projectConfig", JsonParser.parseString("{\"enableVideo\":true}"));
            // Raising configVersion together with the video flag makes the next launch take up the
            // changed config.
            config.addProperty("configVersion", "4");
            MainActivity main = launchMain("13800000001");
            assertNull(dialogSaying(main, "通知权限未开启"));
            waitFor(() -> dialogSaying(main, "相机和录音") != null, 3000);
            MessageDialog camera = dialogSaying(main, "相机和录音");
            assertNotNull("no camera/microphone request", camera);
            camera.buttonListeners[0].onClick(null);
            waitFor(() -> shadowOf(main).getLastRequestedPermission() != null, 3000);
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertTrue(java.util.Arrays.asList(asked.requestedPermissions).containsAll(
                    java.util.List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
            // granted: the overlay permission is asked next
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // Robolectric does not deliver permission results, so the permissions are granted in
            // the shadow and the callback is called here with both granted.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor(() -> dialogSaying(main, "悬浮窗权限") != null, 3000);
            MessageDialog overlay = dialogSaying(main, "悬浮窗权限");
            assertNotNull("no overlay request after the camera grant", overlay);
            shadowOf(app).clearNextStartedActivities();
            overlay.buttonListeners[0].onClick(null);
            // The overlay dialog's button opens the system's manage-overlay settings screen.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            config.addProperty("configVersion", version);
            appConfig.remove("projectConfig");
        }
    }

    @Test
    public void orgListSyncedAndDeveloperModeFollowsIt() throws Exception {
        // The member record is changed on the server only after login, so the app can learn of the
        // change only through the sync at start.
        JsonObject member = server.store.first("members", m -> "13800000001".equals(m.get("phone").getAsString()));
        try {
            // after the login the org admin makes the user a developer and moves them to another group
            Session.login("13800000001", "Patrol@2024", "hz-river");
            member.addProperty("isDeveloper", 1);
            member.addProperty("depName", "巡查三组");
            assertFalse(DeveloperMode.developerModeEnabled);
            // Starting the app and waiting up to 30 s for its next activity runs that startup
            // sync.
            assertNotNull(AppStart.next(AppStart.launch(), Duration.ofSeconds(30)));
            // Developer mode turns on asynchronously, so it is polled for up to 5 s rather than
            // checked once.
            waitFor(() -> DeveloperMode.developerModeEnabled, 5000);
            assertTrue("developer mode not on", DeveloperMode.developerModeEnabled);
            assertEquals("巡查三组", AppContext.getAccountProvider().getDepName("hz-river"));
        } finally {
            // The member is restored, and developer mode, a static flag that would carry over to
            // later tests in the same JVM, is switched off.
            member.remove("isDeveloper");
            member.addProperty("depName", "巡查一组");
            DeveloperMode.disableDeveloperMode();
        }
    }
}
