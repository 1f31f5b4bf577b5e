/*
 * Checks the patrol requirement rules without any screen. Before each test, settings() fixes the
 * allowed periods 08:00-10:00 and 14:00-16:00, a 60-minute minimum and a flag in InspectSettings,
 * plus the clock-in and snapshot form types in IssueConfigHolder. One test calls
 * InspectTimeCalculator directly. The other seeds issue reports into InspectDatabase, then runs
 * either checker's suspend loadRequirementStates through runBlocking and reads the returned states
 * by position.
 */
package com.telrolia.inspect_for_bralabex;

import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine;
import com.telrolia.ecloudinspectbase.bean.common.IssueItemValue;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectValidTimePeriodsWrapper;
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.inspect2.InspectSettings;
import app.inspect2.InspectTimeCalculator;
import app.inspect2.RequirementChecker;
import app.inspect2.RequirementChecker2;
import config.IssueConfigHolder;
import entity.InspectInfo;
import entity.IssueExtendData;
import entity.IssueReport;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The requirements a clock-in patrol is checked against before it ends: time inside the
 * allowed periods, minimum valid duration, at least five photos, every clock-in point done.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementCheckTest {

    /** Today at hh:mm, local time. */
    private static long at(int hour, int minute) {
        // Uses today's date in the local zone and zeroes seconds and milliseconds, so equal hour
        // and minute arguments give equal values and gaps are whole minutes; at(9,30) to at(15,0)
        // is 5 h 30 min apart.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * runBlocking takes the lambda as a suspend block and passes its continuation to the checker.
     * It returns Object, hence the unchecked cast; second chooses RequirementChecker2 over
     * RequirementChecker.
     */
    @SuppressWarnings("unchecked")
    private static List<RequirementStateWrapper> check(InspectInfo inspect, boolean second) throws InterruptedException {
        return (List<RequirementStateWrapper>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                second ? RequirementChecker2.INSTANCE.loadRequirementStates(inspect, cont)
                        : RequirementChecker.INSTANCE.loadRequirementStates(inspect, cont));
    }

    /**
     * Builds a report whose form has a text line and a media line. The media value is a JSON array
     * nested as a string inside the outer JSON, which is why its quotes are escaped. Each entry
     * has type 0 and the path /p<i>.jpg; photos 2 gives entries for /p0.jpg and /p1.jpg, and
     * photos 0 gives an empty array.
     */
    private static IssueReport report(String id, String inspectId, String type, String point, int photos) {
        StringBuilder media = new StringBuilder("[");
        for (int i = 0; i < photos; i++) {
            media.append(i > 0 ? "," : "").append("{\\\"type\\\":0,\\\"path\\\":\\\"/p").append(i).append(".jpg\\\"}");
        }
        media.append("]");
        IssueConfig form = new IssueConfig("随手拍", type, Arrays.asList(
                new IssueConfigLine("text", new IssueItemValue("{\"text\":\"堤岸\"}")),
                new IssueConfigLine("media", new IssueItemValue("{\"media\":\"" + media + "\"}"))));
        // The time is now, and point may be null for clock-ins that belong to no clock-in point.
        return new IssueReport(id, inspectId, type, System.currentTimeMillis(), point, new IssueExtendData(form));
    }

    @Before
    public void settings() {
        // The 60 is the minimum in minutes that the duration state reports as 巡查时长不少于1小时.
        InspectSettings.INSTANCE.update("08:00-10:00,14:00-16:00", 60, true);
        IssueConfigHolder.INSTANCE.update(new IssueConfig("打卡", "clockIn", null),
                new IssueConfig("随手拍", "snapshot", null));
    }

    @Test
    public void periodsAndValidDuration() {
        List<BralaBexInspectValidTimePeriodsWrapper> periods =
                InspectTimeCalculator.INSTANCE.parsePeriods("08:00-10:00,14:00-16:00,9:00");
        assertEquals(2, periods.size());
        // Period bounds are milliseconds from midnight, not epoch times: 8 × 3,600,000 =
        // 28,800,000 for 08:00.
        assertEquals(8 * 3600_000L, periods.get(0).getStartMills());
        assertEquals(16 * 3600_000L, periods.get(1).getEndMills());
        assertTrue(InspectTimeCalculator.INSTANCE.parsePeriods("").isEmpty());

        // 09:30-15:00: 30 minutes of the first period and 60 of the second
        assertEquals("1小时30分钟",
                InspectTimeCalculator.INSTANCE.calculateDuration(at(9, 30), periods, at(15, 0)).getValidDurationDesc());
        // ended before the first period began
        assertEquals(0L, InspectTimeCalculator.INSTANCE.calculateDuration(at(7, 0), periods, at(7, 50)).getValidDurationMills());
        assertEquals("45分钟",
                InspectTimeCalculator.INSTANCE.calculateDuration(at(7, 0), periods, at(8, 45)).getValidDurationDesc());

        // both ends of a period count as inside; the minute after does not
        assertTrue(InspectTimeCalculator.INSTANCE.isInValidPeriod(at(10, 0), periods));
        assertTrue(InspectTimeCalculator.INSTANCE.isInValidPeriod(at(14, 0), periods));
        assertFalse(InspectTimeCalculator.INSTANCE.isInValidPeriod(at(10, 1), periods));
    }

    @Test
    public void clockInsPhotosDurationAndPeriod() throws Exception {
        // Three clock-in points; only 南堤 (p3) has autoClockIn set.
        String relation = "{\"selfieCheck\":true,\"clockInPointList\":["
                + "{\"id\":\"p1\",\"pointName\":\"东桥\",\"lat\":30.1,\"lng\":120.1,\"pointRadius\":50},"
                + "{\"id\":\"p2\",\"pointName\":\"西闸\",\"lat\":30.2,\"lng\":120.2,\"pointRadius\":50},"
                + "{\"id\":\"p3\",\"pointName\":\"南堤\",\"lat\":30.3,\"lng\":120.3,\"pointRadius\":50,\"autoClockIn\":true}]}";
        // The third argument is the patrol's end, changed later through setPlanDuration; 08:30 to
        // 09:45 gives the 75 minutes checked below.
        InspectInfo inspect = new InspectInfo("job3-a", at(8, 30), at(9, 45), relation, null);
        InspectDatabase.IssueDao dao = InspectDatabase.getInstance().issueDao();
        // the start clock-in, the one at 东桥 and the end clock-in
        dao.insert(report("c0", "job3-a", "clockIn", null, 1));
        dao.insert(report("c1", "job3-a", "clockIn", "p1", 1));
        dao.insert(report("c2", "job3-a", "clockIn", null, 1));
        // Snapshot photos count 3 + 1 = 4. The 4 photos of x1 belong to another patrol, and the
        // photos of the clock-in reports are not counted either.
        dao.insert(report("s1", "job3-a", "snapshot", null, 3));
        dao.insert(report("s2", "job3-a", "snapshot", null, 1));
        dao.insert(report("x1", "other", "snapshot", null, 4));

        List<RequirementStateWrapper> states = check(inspect, true);
        assertEquals(4, states.size());
        assertFalse(states.get(0).getValid());
        assertEquals("完成所有打卡点打卡(1/3)", states.get(0).getDesc());
        // Only 西闸 is named as missing, though 南堤 has no report yet; 南堤 is the autoClockIn point.
        assertEquals("西闸未打卡", states.get(0).getExtra());
        assertFalse(states.get(1).getValid());
        assertEquals("随手拍不少于5张(4/5)", states.get(1).getDesc());
        assertTrue(states.get(2).getValid());      // 75 minutes >= 60
        assertEquals("巡查时长不少于1小时", states.get(2).getDesc());
        assertTrue(states.get(3).getValid());      // 08:30 and 09:45 inside 08:00-10:00

        // One more snapshot photo makes 5/5, and the points p2 and p3 are now clocked in; c4
        // counts even with no photo.
        dao.insert(report("s3", "job3-a", "snapshot", null, 1));
        dao.insert(report("c3", "job3-a", "clockIn", "p2", 1));
        dao.insert(report("c4", "job3-a", "clockIn", "p3", 0));   // 南堤 clocks in by itself
        // ending at 10:30: still 90 valid minutes, but the end lies outside every period
        inspect.setPlanDuration(at(10, 30));
        states = check(inspect, true);
        assertTrue(states.get(0).getValid());
        assertTrue(states.get(1).getValid());
        assertTrue(states.get(2).getValid());
        assertFalse(states.get(3).getValid());

        // too short, and started before the periods
        InspectInfo early = new InspectInfo("job3-b", at(7, 0), at(8, 30), null, null);
        // This runs the first checker, whose states are read by the same positions; its extra ends
        // with 30 valid minutes, the 08:00-08:30 part.
        states = check(early, false);
        assertFalse(states.get(0).getValid());
        assertFalse(states.get(1).getValid());
        assertTrue(states.get(1).getExtra(), states.get(1).getExtra().endsWith("有效巡河时长30分钟"));
        // With a null relation, no clock-in points are found, and the result is an empty list.
        assertEquals(Collections.emptyList(), app.inspect2.ClockInRepository.INSTANCE.getClockInPoints(early));

        // inside the second period only: the first, already over, adds nothing
        InspectInfo afternoon = new InspectInfo("job3-c", at(14, 30), at(15, 0), null, null);
        states = check(afternoon, false);
        assertTrue(states.get(1).getValid());
        // 14:30-15:00 lies wholly inside 14:00-16:00, so the valid time equals the span, 30
        // minutes.
        assertEquals("本次巡河时段14:30-15:00,有效巡河时长30分钟", states.get(1).getExtra());
    }
}
