package com.telrolia.module_signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.scheme.SchemeActivity;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.signin.SigninActivity;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.db.dao.TrackRecordHelper;
import signin4.SignInFragment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a patrol started as the user starts it (scheme, reach, "开始巡河"), and GPS fixes from the host. */
public final class Patrols {
    /** The patrol screen's intent that the last start opened. */
    public static Intent inspect;

    private Patrols() {
    }

    /** One device, one patrol a day: each test starts from a device without patrols. */
    public static void clearDevice() throws InterruptedException {
        if (com.telrolia.module_signin.db.model.AppDatabase.instance != null) {
            Thread clear = new Thread(() -> com.telrolia.module_signin.db.model.AppDatabase.instance.clearAllTables());
            clear.start();
            clear.join();
        }
    }

    /** Starts a patrol on 笏石段 for phone (org hz-river); answers its id on the device. */
    public static long start(String phone) throws Exception {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("jsysignin://open/signin?username=" + phone + "&orgid=hz-river"));
        SigninActivity signin = (SigninActivity) AppStart.next(AppStart.start(SchemeActivity.class, scheme), Duration.ofSeconds(5));
        AppStart.idle(Duration.ofSeconds(1));
        SignInFragment tab = signin.signinFragment;
        tab.presenter.saveRiverInfo("YSX", "延寿溪", "R3503050202", "笏石段", "350305", "秀屿区", "river");
        tab.startButton.performClick();
        Intent inspect = null;
        for (int i = 0; i < 100 && inspect == null; i++) {
            AppStart.idle(Duration.ofMillis(200));
            Thread.sleep(50);
            inspect = shadowOf((Activity) signin).getNextStartedActivity();
        }
        Patrols.inspect = inspect;
        return inspect.getLongExtra("local_river_inspect_id", 0);
    }

    /** The host's AMap client gives the service fixes walking north (about 55 m apart), from fix number first on. */
    public static void walk(LocationService service, long localId, int first, int count) throws Exception {
        for (int i = first; i < first + count; i++) {
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(25.4500 + i * 0.0005);
            fix.setLongitude(119.0300);
            fix.setAccuracy(10);
            fix.setErrorCode(0);
            service.highAccuracyListener.onLocationChanged(fix);
            final double lat = fix.getLatitude();
            waitFor(() -> {
                JSONArray points = db(() -> TrackRecordHelper.getTrackPoints(localId));
                return points.length() > 0 && points.optJSONObject(points.length() - 1).optDouble("lttd") == lat;
            });
        }
    }

    /** The app's database is not read on the main thread (Room refuses). */
    public static <T> T db(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
