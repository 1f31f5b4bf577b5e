package com.telrolia.module_signin.inspect;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.Patrols;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.service.LocationService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppConfig;
import ecloud.server.EcloudServer;
import ecloud.server.Store;

import static com.telrolia.module_signin.Patrols.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the patrol screen that "开始巡河" opens shows the distance walked and the time; a finish
 * before signin_min_inspect_time is held back by its dialog, and a finish after it, with "上报",
 * sends the patrol with its track.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreenTest {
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
        Patrols.clearDevice();
        long localId = Patrols.start("13800000009");
        InspectActivity screen = (InspectActivity) AppStart.start(InspectActivity.class, Patrols.inspect);
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        Patrols.walk(location, localId, 0, 4);
        TextView distance = screen.findViewById(R.id.distance);
        waitFor(() -> "0.17".equals(distance.getText().toString()));
        assertEquals("0.17", distance.getText().toString());
        waitFor(() -> !"00:00:00".equals(screen.timerView.getText().toString()));
        assertNotEquals("00:00:00", screen.timerView.getText().toString());

        // Too short: pause, long-press "结束", and the minimum-time dialog keeps the patrol going.
        AppConfig.orgConfig.put("signin_min_inspect_time", 600);
        screen.statusToggleLayout.getPauseView().performClick();
        AppStart.idle(Duration.ofSeconds(1));
        screen.statusToggleLayout.onFinish();
        assertTrue(screen.minTimeDialog.isShowing());
        assertTrue(screen.minTimeDialog.contentView.getText().toString().contains("没有达到最低要求的10分钟"));
        screen.minTimeDialog.buttons[0].performClick();
        assertTrue(screen.saveDialog == null);
        String paused = screen.timerView.getText().toString();
        waitFor(() -> !paused.equals(screen.timerView.getText().toString()));
        assertNotEquals("the time runs on after 继续巡查", paused, screen.timerView.getText().toString());

        // Long enough: finish, then "上报".
        AppConfig.orgConfig.put("signin_min_inspect_time", 1);
        screen.statusToggleLayout.getPauseView().performClick();
        AppStart.idle(Duration.ofSeconds(1));
        screen.statusToggleLayout.onFinish();
        assertTrue(screen.saveDialog.isShowing());
        screen.saveDialog.buttons[1].performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject patrol = server.store.first("signinInspects", i -> "13800000009".equals(Store.str(i, "username")));
        // the four fixes, and each pause marks the last one again (ispause)
        assertEquals(6, patrol.getAsJsonArray("path").size());
        assertEquals(25.4515, patrol.getAsJsonArray("path").get(5).getAsJsonObject().get("lttd").getAsDouble(), 1e-9);
        assertTrue(patrol.has("end_time"));
    }
}
