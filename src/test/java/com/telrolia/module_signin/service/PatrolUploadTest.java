package com.telrolia.module_signin.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.db.dao.SignInHelper;
import app.db.dao.TrackRecordHelper;
import app.signin.InspectPresenter2;
import app.signin.InspectView;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import model.RiverMap;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.start;
import static com.telrolia.module_signin.Patrols.waitFor;
import static com.telrolia.module_signin.Patrols.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Upload in the background: while the patrol runs, TimerUploadService sends the track
 * recorded so far every signin_inspect_path_upload_duration seconds and keeps on the device only
 * what is not sent yet; finishing with "上报" (InspectPresenter2, InspectUploader) sends the rest of
 * the track and the end of the patrol. The server then holds the patrol with all its track points.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolUploadTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
        // the org's upload period (seconds), short for the test, in the signin_config its org config serves
        server.store.first("orgConfigs", o -> "hz-river".equals(Store.str(o, "sysId"))).getAsJsonObject("appConfig")
                .getAsJsonObject("signin_config").addProperty("signin_inspect_path_upload_duration", 1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject held(String phone) {
        return server.store.first("signinInspects", i -> phone.equals(Store.str(i, "username")));
    }

    /** The timer, as the patrol screen starts it. */
    private static ServiceController<TimerUploadService> timer() throws Exception {
        return Robolectric.buildService(TimerUploadService.class).create().startCommand(0, 1);
    }

    @Before
    public void noPatrolsOnDevice() throws Exception {
        com.telrolia.module_signin.Patrols.clearDevice();
    }

    @Test
    public void recordedPatrolIsUploadedWithItsTrack() throws Exception {
        long localId = start("13800000001");
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        walk(location, localId, 0, 3);

        ServiceController<TimerUploadService> timer = timer();
        try {
            waitFor(() -> held("13800000001").getAsJsonArray("path").size() == 3);
            assertEquals(3, held("13800000001").getAsJsonArray("path").size());
            waitFor(() -> db(() -> TrackRecordHelper.getTrackPoints(localId)).length() == 0);
            assertEquals("what is sent leaves the device", 0, db(() -> TrackRecordHelper.getTrackPoints(localId)).length());
        } finally {
            timer.destroy();
        }
        walk(location, localId, 3, 2);
        // The distance goes on from what was sent (five fixes about 55.6 m apart), as shown and as sent.
        waitFor(() -> db(() -> SignInHelper.getSignInRecordById(localId)).distance > 200);

        // "结束" then "上报" on the patrol screen
        InspectPresenter2 presenter = new InspectPresenter2();
        Screen screen = new Screen();
        presenter.attachView(screen);
        presenter.context = RuntimeEnvironment.getApplication();
        presenter.startInspect(localId);
        waitFor(() -> screen.closed);
        assertTrue(screen.closed);
        assertFalse(screen.failed);

        JsonObject patrol = held("13800000001");
        JsonArray path = patrol.getAsJsonArray("path");
        assertEquals(5, path.size());
        assertEquals(25.4520, path.get(4).getAsJsonObject().get("lttd").getAsDouble(), 1e-9);
        assertTrue(patrol.has("end_time"));
        assertEquals(222, patrol.get("distance").getAsInt(), 2);
        assertNull("uploaded patrols leave the device", db(() -> SignInHelper.getSignInRecordById(localId)));
    }

    /** A track the server refuses stays on the device for the next tick. */
    @Test
    public void refusedTrackIsKept() throws Exception {
        long localId = start("13800000002");
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        walk(location, localId, 0, 2);
        server.store.remove("signinInspects", i -> "13800000002".equals(Store.str(i, "username")));
        long before = reports();

        ServiceController<TimerUploadService> timer = timer();
        try {
            waitFor(() -> reports() >= before + 2);
        } finally {
            timer.destroy();
        }
        assertTrue("the track was sent", reports() > before);
        assertEquals(2, db(() -> TrackRecordHelper.getTrackPoints(localId)).length());
    }

    private static long reports() {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.contains("/map/report")).count();
        }
    }

    /** The patrol screen as the presenter sees it. */
    static class Screen implements InspectView {
        volatile boolean closed;
        volatile boolean failed;

        @Override public void showLoading() { closed = true; }
        @Override public void showError() { failed = true; }
        @Override public void hideLoading() { }
        @Override public void hideMap() { }
        @Override public void refreshView() { }
        @Override public void showInspectDone() { }
        @Override public void pause() { }
        @Override public void showCount(Integer distance) { }
        @Override public void showDuration(int duration) { }
        @Override public void showDistance(String distance) { }
        @Override public void setSafeUploadVisibility(int visibility) { }
        @Override public void showGauge(int number) { }
        @Override public void showUploadingDialog() { }
        @Override public void dismissUploadingDialog() { }
        @Override public void showProgress(int progress) { }
        @Override public void clearRoute() { }
        @Override public void drawRoute(RiverMap riverMap) { }
        @Override public void drawRiver(RiverMap riverMap) { }
        @Override public void drawPolyline(PolylineOptions polylineOptions) { }
        @Override public void drawMarker(LatLng latlng) { }
        @Override public void moveCamera(LatLng latLng, float zoom) { }
    }
}
