/*
 * Runs InspectPermissionSettingActivity through one ActivityController lifecycle. Shadow
 * PowerManager and WifiManager state is set before setup, so the first render sees the battery
 * saver on, Wi-Fi off and optimisation not ignored. Clicks check which system-settings intent each
 * button starts. A pause and resume, and then a Wi-Fi state broadcast, check that the labels
 * follow the new state.
 */
package com.telrolia.module_ytinspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.module_ytinspect.start.setting.InspectPermissionSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background-patrol settings screen shows what still needs the user (battery saver on,
 * Wi-Fi off, battery optimisation not ignored), opens the system page for it, and shows the new
 * state when the user comes back or Wi-Fi changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingTest {

    @Test
    public void guidesThroughTheSettingsThatNeedTheUser() {
        // Built without setup so that the power and Wi-Fi shadows can be set before the screen
        // first reads them.
        ActivityController<InspectPermissionSettingActivity> screen = Robolectric.buildActivity(InspectPermissionSettingActivity.class);
        Activity activity = screen.get();
        Context app = activity.getApplicationContext();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsPowerSaveMode(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // setup runs create, start and resume, which is when the three labels are first filled.
        screen.setup();

        TextView saving = activity.findViewById(R.id.btnBatterySaving);
        TextView wifi = activity.findViewById(R.id.btnWifiSetting);
        TextView optimize = activity.findViewById(R.id.btnBatteryOptimize);
        assertEquals("前往设置", saving.getText().toString());
        assertEquals("前往设置", wifi.getText().toString());
        assertEquals("前往设置", optimize.getText().toString());

        saving.performClick();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // This button opens the app's own details page, addressed as package: followed by the
        // package name.
        activity.findViewById(R.id.btnBackRun).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // back from the system pages: saver off, optimisation ignored
        shadowOf(power).setIsPowerSaveMode(false);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Pause then resume stands for coming back from a system page, and the labels are read
        // again on resume.
        screen.pause().resume();
        assertEquals("未开启", saving.getText().toString());
        // Once the saver is off, its button has no click listener and opens nothing.
        assertFalse(saving.hasOnClickListeners());
        assertEquals("已忽略", optimize.getText().toString());

        // Wi-Fi turned on while the screen shows
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Only a broadcast is sent here, with no resume in between, so the new Wi-Fi label must
        // come from the screen's handling of that broadcast after idling.
        AppStart.idle(java.time.Duration.ofMillis(10));
        assertEquals("已打开", wifi.getText().toString());
        // Runs the rest of the lifecycle so the screen ends as it would on a device.
        screen.pause().stop().destroy();
    }
}
