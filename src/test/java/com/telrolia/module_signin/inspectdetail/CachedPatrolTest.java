package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.service.DeleteServerInspectService;
import com.telrolia.module_signin.service.LocationService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.db.dao.SignInHelper;
import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.track.cache.TrackCachePresenter;
import app.track.cache.TrackCacheView;
import ecloud.server.EcloudServer;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.start;
import static com.telrolia.module_signin.Patrols.waitFor;
import static com.telrolia.module_signin.Patrols.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5 (review cached patrols): a patrol kept on the device ("暂存") shows its record and its
 * track on the detail screen (TrackCachePresenter); deleting it marks it deleted and starts
 * DeleteServerInspectService, which removes what is marked.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPatrolTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void noPatrolsOnDevice() throws Exception {
        com.telrolia.module_signin.Patrols.clearDevice();
    }

    @Test
    public void cachedPatrolShowsItsTrackAndIsDeleted() throws Exception {
        long localId = start("13800000008");
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        walk(location, localId, 0, 3);

        TrackCachePresenter presenter = new TrackCachePresenter();
        Detail detail = new Detail();
        presenter.attachView(detail);
        presenter.context = RuntimeEnvironment.getApplication();
        presenter.loadTrackPath(localId);
        waitFor(() -> detail.paths != null);
        assertEquals("笏石段", detail.record.reachName);
        assertEquals(0, detail.segments.size());
        assertEquals("one stretch without pauses", 1, detail.paths.size());
        List<LatLng> stretch = detail.paths.get(0);
        assertTrue(stretch.size() >= 2);
        assertEquals("smoothed, from the first fix", 25.4500, stretch.get(0).latitude, 3e-4);
        assertEquals("to the last", 25.4510, stretch.get(stretch.size() - 1).latitude, 3e-4);

        presenter.deleteCacheAndNotify(localId);
        waitFor(() -> detail.deleted);
        assertTrue(detail.deleted);
        assertTrue(db(() -> SignInHelper.getSignInRecordById(localId)).isDelete);
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent service = services.get(services.size() - 1);
        assertEquals(DeleteServerInspectService.class.getName(), service.getComponent().getClassName());
    }

    /** The detail screen as the presenter sees it. */
    static class Detail implements TrackCacheView {
        volatile InspectRecord record;
        volatile List<CacheSegment> segments;
        volatile List<List<LatLng>> paths;
        volatile boolean deleted;

        @Override public void showRecord(InspectRecord inspectRecord) { record = inspectRecord; }
        @Override public void showSegments(List<CacheSegment> s) { segments = s; }
        @Override public void showPaths(List<List<LatLng>> p) { paths = p; }
        @Override public void showDeleteSuccess() { deleted = true; }
        @Override public void onLoadStart() { }
        @Override public void showRefresh() { }
        @Override public void updateProgress(int progress) { }
        @Override public void hideLoading() { }
        @Override public void showProgressDialog() { }
        @Override public void hideProgressDialog() { }
    }
}
