package com.telrolia.module_signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.signin.SigninActivity;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.db.dao.TrackRecordHelper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a patrol started as the user starts it (menu, reach, "开始巡河"), and GPS fixes from the host. */
public final class Patrols {
    /** The patrol screen's intent that the last start opened, and the sign-in screen that opened it. */
    public static Intent inspect;
    public static SigninActivity signin;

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

    /** The sign-in screen, from the workbench menu 签到巡河 of the seeded user logged in to hz-river, with GPS on. */
    public static SigninActivity open(String phone) throws Exception {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SigninActivity signin = (SigninActivity) AppStart.openMenu(phone, "签到巡河");
        AppStart.idle(Duration.ofSeconds(1));
        return signin;
    }

    /** The user's first reach, picked in RelateActivity from those the server holds for him; answers its name as shown. */
    public static String pickReach(SigninActivity signin) throws Exception {
        signin.signinFragment.reachView.performClick();
        Intent relateIntent = shadowOf((Activity) signin).peekNextStartedActivityForResult().intent;
        RelateActivity relate = (RelateActivity) AppStart.next(signin, Duration.ofSeconds(5));
        ExpandableListView list = relate.findViewById(R.id.elv_reach);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        AppStart.idle(Duration.ofMillis(200));
        row.performClick();
        relate.findViewById(R.id.e).performClick();
        shadowOf((Activity) signin).receiveResult(relateIntent, Activity.RESULT_OK, shadowOf(relate).getResultIntent());
        AppStart.idle(Duration.ofMillis(200));
        return signin.signinFragment.reachView.getText().toString();
    }

    /** Starts a patrol as the user does (menu, his first reach, "开始巡河"); answers its id on the device. */
    public static long start(String phone) throws Exception {
        SigninActivity signin = open(phone);
        pickReach(signin);
        signin.signinFragment.startButton.performClick();
        Intent inspect = null;
        for (int i = 0; i < 100 && inspect == null; i++) {
            AppStart.idle(Duration.ofMillis(200));
            Thread.sleep(50);
            inspect = shadowOf((Activity) signin).getNextStartedActivity();
        }
        Patrols.inspect = inspect;
        Patrols.signin = signin;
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
