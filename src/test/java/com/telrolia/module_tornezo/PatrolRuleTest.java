package com.telrolia.module_tornezo;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.Session;
import com.telrolia.module_tornezo.service.InspectRuleService;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.river.track.LocationFilter;
import app.river.track.TorneZoConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The patrol rules (minimum time and distance) fetched from the server stand-in, and the filter
 * that the patrol's GPS fixes pass through.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolRuleTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** InspectRuleService keeps the org's rules; the patrol checks read them. */
    @Test
    public void fetchesRulesOfTheOrg() {
        Session.login("13800000001", "Patrol@2024");
        assertEquals(-1, TorneZoConfig.getMinDuration());
        Intent intent = new Intent();
        Robolectric.buildIntentService(InspectRuleService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(10, TorneZoConfig.getMinDuration());
        assertEquals(1.5, TorneZoConfig.getMinDistance(), 1e-9);
    }

    private static AMapLocation fix(double lat, double lng, long seconds) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(seconds * 1000);
        return l;
    }

    /** A fix that jumps faster than the allowed speed stays out of the track. */
    @Test
    public void dropsJumpsFromTheTrack() {
        LocationFilter filter = new LocationFilter(15);
        assertTrue(filter.update(fix(30.0, 120.0, 0)));
        // about 11 m per 10 s: kept
        for (int i = 1; i <= 4; i++) {
            filter.update(fix(30.0 + 0.0001 * i, 120.0, 10 * i));
        }
        int kept = filter.getFilteredLocations().size();
        assertEquals(4, kept);
        // about 11 km in 10 s: held back, not added
        assertFalse(filter.update(fix(30.1, 120.0, 50)));
        List<AMapLocation> track = filter.getFilteredLocations();
        assertEquals(kept, track.size());
        for (AMapLocation l : track) {
            assertTrue(l.getLatitude() < 30.01);
        }
    }
}
