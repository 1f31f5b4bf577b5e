/*
 * Opens the patrol map with a river of two clock-in points passed as a parcelable extra. It checks
 * the title, one marker and one circle per point, and the second circle's radius and centre. Fixes
 * are pushed through LocationCache rather than a location client; the user's marker, read by
 * reflection from the activity, moves to a successful fix and stays put on a failed one. Clicking
 * the view with id V ends the test by finishing the activity.
 */
package com.telrolia.inspect_for_bralabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Circle;
import com.telrolia.ecloud.AppStart;
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse;
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper;
import com.telrolia.inspect_for_bralabex.homepage.view.activity.BralaBexHomeMapActivity;
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexHomeMapViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import location.AMapLocationWrapper;
import location.LocationCache;
import marker.LocationMarkerHelper;

/** The patrol map shows the chosen river's clock-in points and follows the user's fixes. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    @Test
    public void showsTheRiversClockInPoints() throws Exception {
        // The west point's 30.01 and 80.0 come back below as the second circle's centre and
        // radius, so the check relies on circles keeping the list's order.
        BralaBexSingleHomeTaskWrapper river = new BralaBexSingleHomeTaskWrapper("r1", "龙溪", false, true, Arrays.asList(
                new BralaBexClockInPointResponse("east", "东桥", 30.0, 120.0, 50.0, false),
                new BralaBexClockInPointResponse("west", "西闸", 30.01, 120.0, 80.0, false)));
        // as the home page's "expand map" button hands the river over
        Bundle extras = new Bundle();
        extras.putParcelable("bralaBexHomeMapInspectTask", river);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BralaBexHomeMapActivity.class).putExtras(extras);
        // The idle lets the activity and its view model build the markers and circles before they
        // are read.
        BralaBexHomeMapActivity activity = (BralaBexHomeMapActivity) AppStart.start(BralaBexHomeMapActivity.class, intent);
        AppStart.idle(Duration.ofMillis(200));

        assertEquals("查看地图", ((TextView) activity.findViewById(R.id.q3)).getText().toString());
        BralaBexHomeMapViewModel model = activity.getViewModel();
        assertEquals(2, model.getClockInPointMarkerList().size());
        Circle west = model.getClockInPointCircleList().get(1);
        assertEquals(80.0, west.getRadius(), 0.01);
        assertEquals(30.01, west.getCenter().latitude, 1e-9);

        // a fix puts the user's marker there
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.0002);
        here.setLongitude(120.0);
        // The true flag and empty message make this a usable fix; the same update with false and a
        // message is ignored below.
        LocationCache.INSTANCE.update(new AMapLocationWrapper(here, true, ""));
        AppStart.idle(Duration.ofMillis(100));
        // setAccessible lets the test read the activity's declared field directly.
        java.lang.reflect.Field helper = BralaBexHomeMapActivity.class.getDeclaredField("locationMarkerHelper");
        helper.setAccessible(true);
        LocationMarkerHelper user = (LocationMarkerHelper) helper.get(activity);
        assertEquals(30.0002, user.getMarker().getPosition().latitude, 1e-6);
        // a failed fix leaves the marker where it was
        AMapLocation failed = new AMapLocation("gps");
        failed.setLatitude(31.0);
        failed.setLongitude(121.0);
        LocationCache.INSTANCE.update(new AMapLocationWrapper(failed, false, "定位失败"));
        AppStart.idle(Duration.ofMillis(100));
        // Still 30.0002, not the failed fix's 31.0.
        assertEquals(30.0002, user.getMarker().getPosition().latitude, 1e-6);

        activity.findViewById(R.id.V).performClick();
        assertTrue(activity.isFinishing());
    }
}
