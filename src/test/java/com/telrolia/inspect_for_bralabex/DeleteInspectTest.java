/*
 * Starts the stub server once for the class, logs the seeded user in, and deletes patrol info by
 * token through the Kotlin deleter. After each call it checks the server's inspect_info table and
 * its request log.
 */
package com.telrolia.inspect_for_bralabex;

import com.telrolia.ecloud.Session;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.inspect2.InspectInfoDeleter;
import entity.InspectInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A patrol's info is deleted on the server (stubs/server/data/clockin.json). */
@RunWith(RobolectricTestRunner.class)
public class DeleteInspectTest {
    /**
     * Shared by every test in the class; started before the first and stopped after the last.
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

    private static boolean delete(String token) throws InterruptedException {
        // Only the token changes between calls; the other arguments stay fixed.
        InspectInfo inspect = new InspectInfo("lw-0001", 0L, null, null, token);
        // runBlocking holds the test thread until the suspend call ends, with the lambda passing
        // on its continuation, and the result comes back as a Boolean.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> InspectInfoDeleter.INSTANCE.deleteInfo(inspect, cont));
    }

    @Test
    public void deletesThePatrolItsTokenNames() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        // Counted first so the check is relative to whatever rows are seeded.
        int held = server.store.table("inspect_info").size();
        assertTrue(delete("lw-7f3a9c"));
        assertEquals(held - 1, server.store.table("inspect_info").size());
        // gone already: the server answers 404
        assertFalse(delete("lw-7f3a9c"));
        // no token: nothing is sent
        int requests = server.log.size();
        assertFalse(delete(""));
        assertEquals(requests, server.log.size());
    }
}
