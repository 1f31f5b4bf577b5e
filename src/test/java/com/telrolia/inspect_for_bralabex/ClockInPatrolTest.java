package com.telrolia.inspect_for_bralabex;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper;
import androidx.fragment.app.FragmentActivity;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse;
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint;
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation;
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper;
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper;
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexSingleHomePageFragmentViewModel;
import com.telrolia.inspect_for_bralabex.inspectpage.viewmodel.BralaBexInspectPageViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.inspect2.InspectSettings;
import app.inspect2.RequirementChecker2;
import bralabex.singlehome.BralaBexSingleHomePageFragment;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import entity.InspectInfo;
import entity.IssueReport;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import location.AMapLocationWrapper;
import location.LocationCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patrol starts only inside a clock-in point of the chosen river, clocks in at its
 * points while it runs, and may finish only inside some clock-in range. GPS fixes come in as the
 * location service hands them to LocationCache; the org's forms and settings are those that the
 * single-page home loads when 打卡巡查 opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInPatrolTest {
    private static final BralaBexClockInPointResponse EAST =
            new BralaBexClockInPointResponse("east", "东桥", 30.0, 120.0, 50.0, false);
    private static final BralaBexClockInPointResponse WEST =
            new BralaBexClockInPointResponse("west", "西闸", 30.01, 120.0, 50.0, false);

    /** A fix as the location service reports it, passed on to the cache. */
    private static AMapLocationWrapper fix(double lat, double lng, boolean ok) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        AMapLocationWrapper w = new AMapLocationWrapper(l, ok, ok ? "" : "定位失败");
        LocationCache.INSTANCE.update(w);
        shadowOf(Looper.getMainLooper()).idle();
        return LocationCache.INSTANCE.getLocationLiveData().getValue();
    }

    private static EcloudServer server;
    /** The single-page home as 打卡巡查 opens it: it loaded the org's forms and settings. */
    private BralaBexSingleHomePageFragment page;

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void settings() throws Exception {
        server = EcloudServer.start();
        ClockInStart.device();
        FragmentActivity home = (FragmentActivity) AppStart.openMenu("13800000001", "打卡巡查");
        page = (BralaBexSingleHomePageFragment) home.getSupportFragmentManager().findFragmentByTag("BralaBexSingleHomeActivity");
        // the forms come first, then the page's data
        ClockInStart.await("the page's data", () -> page.getViewModel().getInspectTask().getValue() != null);
    }

    /** The org gives no clock-in form from now on, and the page loads its forms again: clock-in is off. */
    private void clockInOff() throws Exception {
        server.store.first("clockin_forms", r -> "lwq-hz".equals(Store.str(r, "configCode"))).remove("clockIn");
        page.getViewModel().getSingleHomePageData(false);
        ClockInStart.await("clock-in off", () -> !InspectSettings.INSTANCE.isClockInEnabled());
    }

    @Test
    public void startsOnlyInsideAClockInPoint() throws Exception {
        BralaBexSingleHomePageFragmentViewModel home = new BralaBexSingleHomePageFragmentViewModel();
        BralaBexSingleHomeTaskWrapper river = new BralaBexSingleHomeTaskWrapper("r1", "龙溪", false, true, Arrays.asList(EAST, WEST));
        MediaItemDataWrapper selfie = new MediaItemDataWrapper(0, "/selfie.jpg", null);

        // about 550 m from both points
        fix(30.005, 120.0, true);
        home.getLocationPoint();
        assertFalse(home.startNewInspect("c1", river, home.getLocationPointData().getValue(), selfie, InspectVehicle.INSPECT_BY_CYCLE));
        assertEquals(Boolean.FALSE, home.getInClockInArea().getValue());
        assertNull(home.getNewInspect().getValue());

        // about 22 m from 东桥
        fix(30.0002, 120.0, true);
        home.getLocationPoint();
        assertTrue(home.startNewInspect("c1", river, home.getLocationPointData().getValue(), selfie, InspectVehicle.INSPECT_BY_CYCLE));
        InspectInfo inspect = home.getNewInspect().getValue();
        assertNotNull(inspect);
        BralaBexInspectRelation relation = BralaBexInspectRelation.parseToTorneZoRelation(inspect.getRelationJson());
        assertEquals("cycling", relation.getVehicle());
        assertEquals(Boolean.TRUE, relation.getSelfieCheck());
        assertEquals(2, relation.getClockInPointList().size());
        // the start selfie is the patrol's first clock-in; no point is clocked in yet
        RequirementStateWrapper clockIns = (RequirementStateWrapper) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> RequirementChecker2.INSTANCE.checkClockInPoints(inspect, cont));
        assertEquals("完成所有打卡点打卡(0/2)", clockIns.getDesc());
        assertEquals(1, InspectDatabase.getInstance().issueDao().findByType(inspect.getInspectId(), "clockIn").size());

        // with clock-in off, a patrol starts anywhere
        clockInOff();
        fix(30.005, 120.0, true);
        home.getLocationPoint();
        assertTrue(home.startNewInspect("c1", river, home.getLocationPointData().getValue(), null, InspectVehicle.INSPECT_BY_WALK));
    }

    @Test
    public void finishesOnlyInsideAClockInRange() throws Exception {
        String relation = "{\"clockInPointList\":[{\"id\":\"east\",\"pointName\":\"东桥\",\"lat\":30.0,\"lng\":120.0,\"pointRadius\":50},"
                + "{\"id\":\"west\",\"pointName\":\"西闸\",\"lat\":30.01,\"lng\":120.0,\"pointRadius\":50}]}";
        InspectInfo inspect = new InspectInfo("job2-a", System.currentTimeMillis(), null, relation, null);
        InspectDatabase.getInstance().issueDao().insert(
                new IssueReport("w1", "job2-a", "clockIn", System.currentTimeMillis(), "west", null));

        BralaBexInspectPageViewModel page = new BralaBexInspectPageViewModel();
        page.getClockInPoint(inspect);
        for (int i = 0; i < 200 && page.getClockInPointList().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<BralaBexClockInPoint> points = page.getClockInPointList().getValue();
        assertEquals(2, points.size());
        assertNull(points.get(0).getBindIssue());
        assertEquals("w1", points.get(1).getBindIssue().getId());

        // outside every clock-in range: finishing is refused
        page.checkClockInEnableList(inspect, fix(30.005, 120.0, true));
        assertFalse(page.checkIsInClockInArea());
        assertNull(page.getShowTipsClockInPointList().getValue());

        // inside 东桥's range: clock-in offered, tip once, finishing allowed
        page.checkClockInEnableList(inspect, fix(30.0002, 120.0, true));
        assertTrue(page.checkIsInClockInArea());
        assertEquals("东桥", page.getEnableClockInPointList().getValue().get(0).getName());
        List<BralaBexClockInPoint> tips = page.getShowTipsClockInPointList().getValue();
        assertEquals(1, tips.size());
        page.setNotShowClockInTips(tips);
        page.getShowTipsClockInPointList().setValue(null);
        page.checkClockInEnableList(inspect, fix(30.0001, 120.0, true));
        assertNull(page.getShowTipsClockInPointList().getValue());

        // 西闸 is clocked in already: no tip there
        page.checkClockInEnableList(inspect, fix(30.0101, 120.0, true));
        assertTrue(page.checkIsInClockInArea());
        assertNull(page.getShowTipsClockInPointList().getValue());

        // a failed fix does not keep the last position's answer
        page.checkClockInEnableList(inspect, fix(30.0101, 120.0, false));
        assertFalse(page.checkIsInClockInArea());

        // the requirements as they stand: 西闸 clocked in, but the patrol's own start clock-in is missing
        page.checkInspectValidState(inspect);
        for (int i = 0; i < 200 && page.getInspectRequirementState().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<RequirementStateWrapper> states = page.getInspectRequirementState().getValue();
        assertEquals(4, states.size());
        assertEquals("完成所有打卡点打卡(0/2)", states.get(0).getDesc());
        assertFalse(states.get(0).getValid());
    }

    /** Earlier days' unfinished patrols are put aside; today's must be finished first. */
    @Test
    public void putsEarlierDaysUnfinishedPatrolsAside() throws Exception {
        InspectDatabase.InspectDao dao = InspectDatabase.getInstance().inspectDao();
        long day = 24 * 3600_000L;
        dao.insert(new InspectInfo("old-1", System.currentTimeMillis() - 2 * day, null, null, null));
        dao.insert(new InspectInfo("old-2", System.currentTimeMillis() - day - 60_000, null, null, null));
        dao.insert(new InspectInfo("done", System.currentTimeMillis() - day, System.currentTimeMillis() - day + 3600_000L, null, null));

        BralaBexSingleHomePageFragmentViewModel home = new BralaBexSingleHomePageFragmentViewModel();
        home.checkExistUnfinishedInspect();
        assertEquals(2, home.getTemporaryTodayBeforeInspectSuccess().getValue().size());
        assertEquals(Boolean.TRUE, home.getReadyToStartNewInspect().getValue());
        home.getUnuploadedInspectCount();
        assertEquals(Integer.valueOf(2), home.getUnuploadedInspectCountData().getValue());

        // a patrol started today and not ended blocks a new one
        clockInOff();
        fix(30.0, 120.0, true);
        home.getLocationPoint();
        BralaBexSingleHomeTaskWrapper river = new BralaBexSingleHomeTaskWrapper("r1", "龙溪", false, false, Arrays.asList(EAST));
        home.startNewInspect("c1", river, home.getLocationPointData().getValue(), null, InspectVehicle.INSPECT_BY_WALK);
        home.checkExistUnfinishedInspect();
        assertEquals(home.getNewInspect().getValue().getInspectId(), home.getResumeTodayUnfinishedInspect().getValue().getInspectId());
        assertEquals(home.getNewInspect().getValue(), home.getTodayUnfinishedInspect());
    }
}
