/*
 * Drives one patrol end to end through the screens against an embedded server that is started once
 * for the class. Patrols.start presses "开始巡河" and InspectActivity is built from the intent it
 * fired. LocationService is then fed four fixes, an issue with a camera photo is reported through
 * UploadActivity, and the finish is tried twice: backed out of the first time, submitted the
 * second. Checks read both the device database and the server's store tables, so the walk must
 * come before the finish for the path to hold four fixes.
 */
package com.telrolia.module_signin.inspect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.Patrols;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.upload.UploadActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import app.db.dao.RiverMapRepo;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import model.RiverMap;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patrol screen that "开始巡河" opens keeps its reach's course to draw, and shows the
 * distance walked and the time; an issue with a photo is reported from it; a finish before the
 * org's signin_min_inspect_time (600 s in the server's org config) is held back by its dialog, and
 * "确定提交" then "上报" sends the patrol with its track, and the issue with its photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreenTest {
    /**
     * Its store holds what the app sent. It is started before and stopped after all tests of the
     * class.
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

    @Test
    public void patrolIsRecordedShownAndFinished() throws Exception {
        // Empties the device database so that the patrol started below is the only one on it.
        Patrols.clearDevice();
        // the host's external media storage, where the camera's photos go
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Granted ahead of time so that the form further down can start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // localId is the patrol's row id on the device. walk uses it to wait until each fix has
        // been stored.
        long localId = Patrols.start("13800000001");
        InspectActivity screen = (InspectActivity) AppStart.start(InspectActivity.class, Patrols.inspect);
        // the reach's course, from the org's signin_inspect_trace_url, is kept to draw
        waitFor(() -> db(() -> RiverMapRepo.queryMapByIdid("R3503040101")) != null);
        RiverMap course = db(() -> RiverMapRepo.queryMapByIdid("R3503040101"));
        assertNotNull("the course of 城关段 is kept", course);
        assertEquals("river", course.type);
        // The reach record as the server holds it. Its course points are compared one by one,
        // within 1e-9, with the first line of the device's course.map.
        JsonArray held = server.store.first("signinReaches", r -> "R3503040101".equals(Store.str(r, "id"))).getAsJsonArray("course");
        JSONArray line = new JSONArray(course.map).getJSONArray(0);
        assertEquals(held.size(), line.length());
        for (int i = 0; i < line.length(); i++) {
            assertEquals(held.get(i).getAsJsonObject().get("lat").getAsDouble(), line.getJSONObject(i).getDouble("lat"), 1e-9);
            assertEquals(held.get(i).getAsJsonObject().get("lng").getAsDouble(), line.getJSONObject(i).getDouble("lng"), 1e-9);
        }
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        // Fixes 0 to 3 land at latitudes 25.4500, 25.4505, 25.4510 and 25.4515, all at the same
        // longitude.
        Patrols.walk(location, localId, 0, 4);
        TextView distance = screen.findViewById(R.id.distance);
        // Three gaps of 0.0005° latitude, about 55.6 m each, make about 0.167 km, which is shown
        // as "0.17".
        waitFor(() -> "0.17".equals(distance.getText().toString()));
        assertEquals("0.17", distance.getText().toString());
        waitFor(() -> !"00:00:00".equals(screen.timerView.getText().toString()));
        assertNotEquals("00:00:00", screen.timerView.getText().toString());

        // "发现问题": a category, a note and a photo from the host's camera, then "上报"
        screen.findViewById(R.id.H).performClick();
        UploadActivity form = (UploadActivity) AppStart.next(screen, Duration.ofSeconds(5));
        LinearLayout options = form.findViewById(R.id.b);
        waitFor(() -> options.getChildCount() > 0);
        AppCompatSpinner statuses = form.findViewById(R.id.m0);
        waitFor(() -> statuses.getAdapter() != null);
        // The spinner's first item is a JSONObject status. Showing its tag groups fills the list
        // from which group 0, child 0 is checked next.
        form.showTagGroups((JSONObject) statuses.getAdapter().getItem(0));
        ((CheckBox) form.tagAdapter.getChildView(0, 0, false, null, (ExpandableListView) form.findViewById(R.id.l))).performClick();
        ((EditText) form.findViewById(R.id.n)).setText("河面漂浮垃圾");
        form.photoAdapter.listener.onAddClick();
        // Item 0 of the picker dialog is the entry that starts the camera intent caught on the
        // next line.
        form.photoPickerDialog.listView.performItemClick(null, 0, 0);
        AppStart.idle(Duration.ofMillis(200));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form reads the picture from the file it named, so a 40 by 30 JPEG is written there
        // before RESULT_OK is returned with no data.
        try (FileOutputStream out = new FileOutputStream(form.photoFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The option buttons are built at run time, so the one labelled "上报" is found by its text.
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = options.getChildAt(i).findViewById(R.id.d);
            if ("上报".contentEquals(option.getText())) {
                option.performClick();
            }
        }
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        // Too short for the org: pause, long-press "结束", and the minimum-time dialog keeps the patrol going.
        screen.statusToggleLayout.getPauseView().performClick();
        AppStart.idle(Duration.ofSeconds(1));
        // Only a few seconds have run, short of the 600 s minimum, so onFinish shows the
        // minimum-time dialog instead of saving. 600 s shows as 10 minutes.
        screen.statusToggleLayout.onFinish();
        assertTrue(screen.minTimeDialog.isShowing());
        assertTrue(screen.minTimeDialog.contentView.getText().toString().contains("没有达到最低要求的10分钟"));
        // buttons[0] keeps the patrol going. saveDialog staying null shows that no save step was
        // reached.
        screen.minTimeDialog.buttons[0].performClick();
        assertTrue(screen.saveDialog == null);
        String paused = screen.timerView.getText().toString();
        waitFor(() -> !paused.equals(screen.timerView.getText().toString()));
        assertNotEquals("the time runs on after 继续巡查", paused, screen.timerView.getText().toString());

        // Submitted all the same: "确定提交", then "上报".
        screen.statusToggleLayout.getPauseView().performClick();
        AppStart.idle(Duration.ofSeconds(1));
        screen.statusToggleLayout.onFinish();
        // buttons[1] goes past the minimum and opens the save dialog, whose buttons[1] sends the
        // patrol.
        screen.minTimeDialog.buttons[1].performClick();
        assertTrue(screen.saveDialog.isShowing());
        screen.saveDialog.buttons[1].performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject patrol = server.store.first("signinInspects", i -> "13800000001".equals(Store.str(i, "username")));
        // the four fixes; a pause flags the last one (ispause) and adds none
        assertEquals(4, patrol.getAsJsonArray("path").size());
        // The last fix is number 3: 25.4500 + 3 × 0.0005 = 25.4515.
        assertEquals(25.4515, patrol.getAsJsonArray("path").get(3).getAsJsonObject().get("lttd").getAsDouble(), 1e-9);
        assertTrue(patrol.has("end_time"));
        JsonObject issue = server.store.first("signinReports", r -> "河面漂浮垃圾".equals(Store.str(r, "signin_note")));
        // The issue is tied to the patrol by the same inspect_id.
        assertEquals(Store.str(patrol, "inspect_id"), Store.str(issue, "inspect_id"));
        // Exactly one file row means the photo was uploaded once.
        assertEquals(1, server.store.table("signinFiles").size());
        assertFalse("the issue names its photo", Store.str(issue, "files").isEmpty());
    }
}
