package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.Patrols;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.inspect.InspectActivity;
import com.telrolia.module_signin.service.DeleteServerInspectService;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.signin.SigninActivity;
import com.telrolia.module_signin.upload.UploadActivity;
import com.telrolia.module_signin.widget.view.EllipsizeLayout;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import app.db.dao.SignInHelper;
import ecloud.server.EcloudServer;
import ecloud.server.Store;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.start;
import static com.telrolia.module_signin.Patrols.waitFor;
import static com.telrolia.module_signin.Patrols.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Review cached patrols: a patrol ended with "暂存" is listed in the sign-in page's cache
 * tab; its detail screen shows the record and replays the track; "上报" sends it to the server and
 * "删除" deletes it there too (DeleteServerInspectService).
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
        Patrols.clearDevice();
    }

    private static JsonObject held(String phone) {
        return server.store.first("signinInspects", i -> phone.equals(Store.str(i, "username")));
    }

    /**
     * Walks a patrol of that many fixes, reports an issue ("发现问题") with those tags of the first
     * status and a photo from the gallery if any tags are given, ends it with "暂存", and opens it
     * from the cache tab's list.
     */
    private static InspectDetailActivity cachedPatrol(String phone, int fixes, int... tags) throws Exception {
        long localId = start(phone);
        InspectActivity patrol = (InspectActivity) AppStart.start(InspectActivity.class, Patrols.inspect);
        walk(Robolectric.buildService(LocationService.class).create().get(), localId, 0, fixes);
        if (tags.length > 0) {
            patrol.findViewById(R.id.H).performClick();
            UploadActivity form = (UploadActivity) AppStart.next(patrol, Duration.ofSeconds(5));
            AppCompatSpinner statuses = form.findViewById(R.id.m0);
            waitFor(() -> statuses.getAdapter() != null);
            form.showTagGroups((JSONObject) statuses.getAdapter().getItem(0));
            for (int tag : tags) {
                ((CheckBox) form.tagAdapter.getChildView(0, tag, false, null, form.findViewById(R.id.l))).performClick();
            }
            File photo = File.createTempFile("river", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the picker ignores an open within 600 ms of its last one, by a clock that each test
            // starts again: the last open is put 600 ms back on this test's clock
            java.lang.reflect.Field lastOpen = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            lastOpen.setAccessible(true);
            lastOpen.setLong(null, android.os.SystemClock.elapsedRealtime() - 600);
            form.photoAdapter.listener.onAddClick();
            form.photoPickerDialog.listView.performItemClick(null, 1, 1);
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(LocalMedia.generateLocalMedia(form, photo.getPath()));
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
            LinearLayout buttons = form.findViewById(R.id.b);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                Button button = buttons.getChildAt(i).findViewById(R.id.d);
                if ("上报".contentEquals(button.getText())) {
                    button.performClick();
                }
            }
            waitFor(form::isFinishing);
        }
        patrol.statusToggleLayout.getPauseView().performClick();
        AppStart.idle(Duration.ofSeconds(1));
        patrol.statusToggleLayout.onFinish();
        // shorter than the org's minimum: "确定提交", then "暂存"
        patrol.minTimeDialog.buttons[1].performClick();
        patrol.saveDialog.buttons[0].performClick();
        waitFor(() -> db(() -> SignInHelper.getSignInRecordById(localId)).endTime != 0);

        // back on the sign-in screen, its cache tab
        SigninActivity signin = Patrols.signin;
        signin.tabGroup.check(R.id.tabCache);
        waitFor(() -> signin.cacheFragment.getView() != null);
        RecyclerView list = signin.cacheFragment.getView().findViewById(R.id.Y);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (InspectDetailActivity) AppStart.next(signin, Duration.ofSeconds(5));
    }

    @Test
    public void cachedPatrolIsReplayedAndUploaded() throws Exception {
        InspectDetailActivity detail = cachedPatrol("13800000001", 3);
        TextView title = detail.findViewById(R.id.tvTitle);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitFor(() -> "城关段".equals(title.getText().toString()) && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("城关段", title.getText().toString());
        TextView distance = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDistance);
        assertEquals("0.11公里", distance.getText().toString());
        // AMap's engine draws nothing under Robolectric: the track is the one the screen's presenter replays, from the first fix to the last
        long localId = detail.getIntent().getLongExtra("local_river_inspect_id", 0);
        List<List<LatLng>> track = db(() -> detail.presenter.model.buildPathPoints(localId));
        assertEquals(25.4500, track.get(0).get(0).latitude, 3e-4);
        assertEquals(25.4510, track.get(0).get(track.get(0).size() - 1).latitude, 3e-4);

        detail.findViewById(R.id.btnUpload).performClick();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        JsonObject patrol = held("13800000001");
        assertTrue(patrol.has("end_time"));
        // the three fixes; the pause flags the last one and adds none
        assertEquals(3, patrol.getAsJsonArray("path").size());
    }

    /**
     * On a narrow, tall phone (280 by 800dp) the list shows the issue row below the track, and the
     * issue's eighteen tags fit its row without their gaps but not with them.
     */
    @Test
    @Config(qualifiers = "w280dp-h800dp")
    public void cachedPatrolIsDeletedOnTheServerToo() throws Exception {
        InspectDetailActivity detail = cachedPatrol("13800000002", 2, IntStream.range(0, 18).toArray());
        // a track of two fixes is replayed from the first
        long localId = detail.getIntent().getLongExtra("local_river_inspect_id", 0);
        assertEquals(25.4500, db(() -> detail.presenter.model.buildPathPoints(localId)).get(0).get(0).latitude, 3e-4);
        // after the layout passes, the tags shown end within the row, and one "..." follows them
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        EllipsizeLayout tags = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tagsLayout);
        tags.requestLayout();
        AppStart.idle(Duration.ofSeconds(1));
        int dots = 0;
        int end = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("...".contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                dots++;
            } else if (dots == 0) {
                end = tags.getChildAt(i).getRight();
            }
        }
        assertTrue("the last tag shown ends at " + end + ", past the row's " + tags.getWidth(), end <= tags.getWidth());
        assertEquals(1, dots);

        detail.findViewById(R.id.btnDelete).performClick();
        detail.deleteDialog.buttons[0].performClick();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());

        // the delete service (the sign-in tab's location client starts services of its own too)
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(started -> DeleteServerInspectService.class.getName().equals(started.getComponent().getClassName()))
                .reduce((first, second) -> second).orElse(null);
        assertNotNull("the delete service was not started", intent);
        DeleteServerInspectService service = Robolectric.buildService(DeleteServerInspectService.class, intent).create().get();
        db(() -> {
            service.onHandleIntent(intent);
            return null;
        });
        assertNull(held("13800000002"));
    }
}
