package com.telrolia.module_signin.inspect;

import com.google.gson.JsonArray;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.Patrols;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.dao.RiverMapRepo;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import model.RiverMap;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The patrol screen asks the server for the course of the patrol's reach (the org's
 * signin_inspect_trace_url) and keeps it on the device to draw.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachCourseTest {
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
    public void patrolScreenFetchesAndKeepsTheReachCourse() throws Exception {
        Patrols.clearDevice();
        Patrols.start("13800000001");
        AppStart.start(InspectActivity.class, Patrols.inspect);
        waitFor(() -> db(() -> RiverMapRepo.queryMapByIdid("R3503040101")) != null);
        RiverMap course = db(() -> RiverMapRepo.queryMapByIdid("R3503040101"));
        assertNotNull("the course of 城关段 is kept", course);
        assertTrue(server.log.contains("GET /api/v1/river/reach/trace"));
        assertEquals("river", course.type);
        JsonArray held = server.store.first("signinReaches", r -> "R3503040101".equals(Store.str(r, "id"))).getAsJsonArray("course");
        JSONArray line = new JSONArray(course.map).getJSONArray(0);
        assertEquals(held.size(), line.length());
        for (int i = 0; i < line.length(); i++) {
            assertEquals(held.get(i).getAsJsonObject().get("lat").getAsDouble(), line.getJSONObject(i).getDouble("lat"), 1e-9);
            assertEquals(held.get(i).getAsJsonObject().get("lng").getAsDouble(), line.getJSONObject(i).getDouble("lng"), 1e-9);
        }
    }
}
