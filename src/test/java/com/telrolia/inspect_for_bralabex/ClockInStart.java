package com.telrolia.inspect_for_bralabex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.module_location.location.ECloudPatrolLocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.common2.LocationHelper;
import config.ClockInConfig;
import inspect.bralabex.dialog.SelfieDialog;
import media.MediaItemWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, as the user and the device do it: location allowed and GPS on, fixes from the
 * GPS provider, the seeded user's clock-in pages opened from the workbench.
 */
final class ClockInStart {
    private ClockInStart() {
    }

    /**
     * Location allowed and GPS switched on; as in a new process, no patrol is bound (ClockInConfig
     * keeps it in static state, which outlives an earlier test's app).
     */
    static Application device() {
        ClockInConfig.INSTANCE.getInspectManager().clearCurrentInspect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    /**
     * A GPS fix as the device reports it: to the GPS provider, which the patrol's location service
     * asks every 2 s, and to the AMap client that the clock-in pages run, through its listener as the
     * AMap SDK hands it on.
     */
    static void gps(double lat, double lng) throws Exception {
        AppStart.idle(Duration.ofMillis(2100));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        LocationHelper client = pagesLocationClient();
        assertNotNull("no clock-in page runs a location client", client);
        client.userListener.onLocationChanged(new AMapLocation(fix));
        AppStart.idle(Duration.ofMillis(100));
    }

    /** The AMap client that the clock-in pages start and stop (ClockInConfig's), or null while none runs. */
    static LocationHelper pagesLocationClient() throws Exception {
        return (LocationHelper) locationField("client");
    }

    /** Who wants that client's fixes: the pages, by their hash codes. */
    @SuppressWarnings("unchecked")
    static Set<String> locationOwners() throws Exception {
        return (Set<String>) locationField("owners");
    }

    private static Object locationField(String name) throws Exception {
        Field field = ClockInConfig.InspectManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ClockInConfig.INSTANCE.getInspectManager());
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A short touch: the patrol screen's round buttons and labels act on it. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(200));
    }

    /** Holds a round button until its ring is full. */
    static void longPress(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(1300));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(Duration.ofMillis(300));
    }

    static File photo(String name) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    static SelfieDialog selfieDialog(Fragment page) {
        return (SelfieDialog) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelfieDialog).findFirst().orElse(null);
    }

    /** A tap on the selfie dialog's photo; the camera answers with this photo. */
    static void takeSelfie(Activity activity, SelfieDialog selfie, File photo) {
        selfie.getView().findViewById(R.id.iv_selfie_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("mediaItemWrapper", new MediaItemWrapper(0, photo.getPath())));
    }

    /** Clicks the add tile of a media grid and answers the host's picker with a file of the given kind. */
    static void addMedia(Activity activity, View grid, String ext) throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        RecyclerView tiles = grid instanceof RecyclerView ? (RecyclerView) grid : grid.findViewById(R.id.rv_media_item);
        laidOut(tiles);
        shadowOf(activity).clearNextStartedActivities();
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked." + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (ext.equals("png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        Intent picker = awaitForResult(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static Intent awaitForResult(Activity activity) throws Exception {
        await("an activity for result", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /** The location service that the running patrol asked for, as Android starts it. */
    static ServiceController<ECloudPatrolLocationService> locationService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> ECloudPatrolLocationService.class.getName().equals(i.getComponent().getClassName()))
                .reduce((a, b) -> b).orElse(null);
        assertNotNull(started);
        return Robolectric.buildService(ECloudPatrolLocationService.class, started).create().startCommand(0, 1);
    }

    /** 打卡巡查 at 东桥: 龙溪 chosen, the start selfie taken, by bike; the patrol screen that opens. */
    static BralaBexInspectActivity patrolFromSingleHome() throws Exception {
        device();
        FragmentActivity home = (FragmentActivity) AppStart.openMenu("13800000001", "打卡巡查");
        gps(30.0002, 120.0);
        RecyclerView rivers = home.findViewById(R.id.rv_inspect_task);
        await("the user's rivers", () -> rivers.getAdapter() != null && rivers.getAdapter().getItemCount() == 2);
        rivers.measure(0, 0);
        rivers.layout(0, 0, 1080, 400);
        rivers.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(Duration.ofMillis(100));
        home.findViewById(R.id.btn_start_inspect).performClick();
        AppStart.idle(Duration.ofMillis(200));
        SelfieDialog selfie = selfieDialog(home.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity"));
        takeSelfie(home, selfie, photo("start.jpg"));
        selfie.getView().findViewById(R.id.rb_selfie_cycle).performClick();
        selfie.getView().findViewById(R.id.btn_selfie_confirm).performClick();
        return (BralaBexInspectActivity) AppStart.next(home, Duration.ofSeconds(5));
    }
}
