/*
 * Runs DeleteService once against a fake ecloud server and checks which local inspect records it
 * leaves. A server patrol and five records are seeded first, each with a chosen age, upload flag
 * and server id. The test then polls until the age purge has run, compares the ids still stored,
 * and reads the content the sent record passed to its server patrol. record() writes rows straight
 * through the DAO, and left() reads their ids back.
 */
package com.telrolia.module_ytinspect;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.service.DeleteService;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import entity.InspectRecord;
import util.AppConfig;

import static org.junit.Assert.assertEquals;

/**
 * DeleteService: cached patrols whose upload has finished leave the device (their info
 * first goes to their server patrol), and any record older than 31 days is purged.
 */
@RunWith(RobolectricTestRunner.class)
public class CachePurgeTest {
    /**
     * The 24L makes DAY a long, so 32 * DAY is computed in long: 2,764,800,000 ms would overflow
     * an int, whose limit is 2,147,483,647.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class and is stopped after the last one.
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Inserts a row directly, bypassing any screen; age is how long before now the patrol started,
     * and it is given a one-hour span.
     */
    private static void record(String id, long age, boolean uploaded, String serverId) {
        InspectRecord r = new InspectRecord();
        r.id = id;
        r.userId = AppConfig.getUserId();
        r.orgId = AppConfig.getOrgId();
        r.startTime = System.currentTimeMillis() - age;
        r.endTime = r.startTime + 3600_000;
        r.uploaded = uploaded;
        r.serverId = serverId;
        // This fixed content is what the test later expects to find on the server patrol that the
        // "sent" record points at.
        r.content = "{\"distance\":2.5}";
        AppDatabase.getInstance().inspectRecordDao().insert(r);
    }

    /**
     * Returns a set, so the order of the DAO result does not matter and the assertion compares ids
     * only.
     */
    private static Set<String> left() {
        Set<String> ids = new HashSet<>();
        // every record that started before now
        for (InspectRecord r : AppDatabase.getInstance().inspectRecordDao().queryOverdue(System.currentTimeMillis() + 31 * DAY)) {
            ids.add(r.id);
        }
        return ids;
    }

    @Test
    public void keepsThirtyDaysAndPurgesThirtyTwo() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        // the database outlives earlier tests in this JVM: start without their records
        Thread clear = new Thread(() -> AppDatabase.getInstance().clearAllTables());
        clear.start();
        clear.join();
        JsonObject patrol = new JsonObject();
        patrol.addProperty("inspect_id", "yt-77");
        patrol.addProperty("user_id", AppConfig.getUserId());
        // Only "sent" points at this patrol's inspect_id; "refused" points at an id the store does
        // not hold.
        server.store.add("ytInspects", patrol);

        // Thirty days is under the 31-day limit and the record is not uploaded, so it is expected
        // to stay; the 32-day one goes by age alone.
        record("kept-30", 30 * DAY, false, null);
        record("old-32", 32 * DAY, false, null);
        // Uploaded with no server id, "done" is expected to be removed without any info being
        // sent.
        record("done", DAY, true, null);
        record("sent", DAY, true, "yt-77");
        record("refused", DAY, true, "no-such-patrol");

        Robolectric.buildIntentService(DeleteService.class, new Intent()).create().handleIntent();
        // Polls up to 300 × 10 ms, about 3 s, until the 32-day record is gone; if it never goes,
        // the assertion below fails and shows the remaining set.
        for (int i = 0; i < 300 && left().contains("old-32"); i++) {
            Thread.sleep(10);
        }
        Set<String> expected = new HashSet<>();
        expected.add("kept-30");
        expected.add("refused"); // its server patrol refused the info: kept for a later run
        assertEquals(expected, left());
        // The patrol object added to the store above now carries the record's content, which shows
        // the info was sent before the row was removed.
        assertEquals("{\"distance\":2.5}", Store.str(patrol, "content"));
    }
}
