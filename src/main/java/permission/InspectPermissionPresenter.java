/*
 * Presenter for the patrol permission settings screen. attachView registers a receiver for Wi-Fi
 * state broadcasts and onDestroy unregisters it, so the two calls work as a pair on the same
 * context. The isX checks query system services on every call, with nothing cached. The openX
 * methods start the matching system settings activity.
 */
package permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.baseview.BaseView2;

import com.telrolia.module_ytinspect.start.setting.InspectPermissionSettingActivity;

/**
 * Reads the settings that keep a background patrol alive (overlay, Wi-Fi, battery saver, battery
 * optimisation) and opens the system page where each is changed. Wi-Fi changes are passed on to the
 * screen as they happen.
 */
public class InspectPermissionPresenter extends BasePresenter2<InspectPermissionSettingActivity, BaseModel2> {
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Enabling, disabling and unknown states are dropped, so the view sees only settled
            // changes. The null check skips broadcasts that arrive while no view is set.
            if (view != null && (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED)) {
                view.onWifiStateChanged(state == WifiManager.WIFI_STATE_ENABLED);
            }
        }
    };

    @Override
    public void attachView(BaseView2 view) {
        super.attachView(view);
        // This Wi-Fi broadcast is sticky, so the last state is delivered right after registration
        // and the view learns the current state at once.
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void onDestroy() {
        // With no context there is nothing to unregister; otherwise the receiver from attachView
        // is removed before the base teardown runs.
        if (context != null) {
            context.unregisterReceiver(wifiReceiver);
        }
        super.onDestroy();
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service counts as disabled.
        return wifi != null && wifi.isWifiEnabled();
    }

    public boolean isOverlayAllowed() {
        return Settings.canDrawOverlays(context);
    }

    public boolean isBatterySavingOn() {
        return power().isPowerSaveMode();
    }

    public boolean isBatteryOptimizeIgnored() {
        // True means the system already exempts this package. openBatteryOptimizeSettings shows
        // the general list rather than a prompt for this app.
        return power().isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public void openOverlaySettings() {
        open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri()));
    }

    public void openWifiSettings() {
        open(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void openBatterySavingSettings() {
        open(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

    public void openBatteryOptimizeSettings() {
        open(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /** The app's details page, where the background-run guide's steps begin. */
    public void openBackRunSettings() {
        open(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri()));
    }

    private PowerManager power() {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    private Uri packageUri() {
        // The overlay and app-details intents need a URI of the form package:<packageName> to open
        // this app's own entry.
        return Uri.parse("package:" + context.getPackageName());
    }

    private void open(Intent intent) {
        context.startActivity(intent);
    }
}
