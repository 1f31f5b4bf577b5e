package com.telrolia.inspect_for_bralabex;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.inspect_for_bralabex.inspectpage.viewmodel.BralaBexInspectPageViewModel;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssuePageActivity;
import com.telrolia.module_location.location.ECloudPatrolLocationService;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.bridge.StoreProxy;
import app.model.upload.UploadRecord;
import dialog.MessageDialog;
import entity.InspectInfo;
import inspect.bralabex.dialog.InspectOfficerDialog;
import inspect.bralabex.dialog.SelfieDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On the patrol screen, as 打卡巡查 opens it: entering a checkpoint's range tips once; there
 * the clock-in opens the org's clock-in form; an officer's long press on "end" outside every
 * clock-in range is refused; inside one the requirements are shown, met ones without a warning,
 * also after the screen turns, and the patrol ends and is uploaded with its whole track. GPS fixes
 * come from the device's GPS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectScreenTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The patrol's track points as the track store holds them (read off the main thread, as Room wants). */
    private static List<UploadRecord> points(String inspectId) throws Exception {
        return CompletableFuture.supplyAsync(() -> StoreProxy.ins.listByKey(inspectId)).get();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Clocks in at the point in range: the org's clock-in form with its photo. */
    private static void clockIn(BralaBexInspectActivity activity) throws Exception {
        ClockInStart.tap(activity.findViewById(R.id.cv_clock_in));
        BralaBexIssuePageActivity form = (BralaBexIssuePageActivity) AppStart.next(activity, Duration.ofSeconds(15));
        assertEquals("打卡照片", form.getViewModel().getIssueConfig().getValue().getLine().get(0).getName());
        ClockInStart.addMedia(form, ClockInStart.laidOut(form.findViewById(R.id.rv_issue_item)).getChildAt(0), "png");
        ClockInStart.await("the photo", () -> BaseIssueViewModel.Companion.mediaOf(
                form.getViewModel().getIssueConfig().getValue().getLine().get(0)).size() == 1);
        form.findViewById(R.id.btn_save).performClick();
        ClockInStart.await("the clock-in", form::isFinishing);
    }

    @Test
    public void clocksInAndEndsOnlyInsideAClockInRangeWithTheWholeTrack() throws Exception {
        BralaBexInspectActivity activity = ClockInStart.patrolFromSingleHome();
        String inspectId = activity.getIntent().getStringExtra("localInspectId");
        BralaBexInspectPageViewModel model = activity.getViewModel();
        ClockInStart.await("the clock-in points", () -> model.getClockInPointList().getValue() != null);
        assertEquals("巡河中", ((TextView) activity.findViewById(R.id.q3)).getText().toString());
        assertEquals(2, model.getClockInPointList().getValue().size());
        ServiceController<ECloudPatrolLocationService> service = ClockInStart.locationService();

        // at 东桥 one tip shows however many fixes come in its range; the clock-in opens the org's
        // clock-in form, and with its photo the point is clocked in
        ClockInStart.gps(30.0002, 120.0);
        ClockInStart.gps(30.0003, 120.0);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog && "您已进入东桥的打卡范围，请进行打卡！".equals(((MessageDialog) f).message)).count());
        assertTrue(model.checkIsInClockInArea());
        clockIn(activity);
        assertTrue(InspectDatabase.getInstance().issueDao().findByType(inspectId, "clockIn").stream()
                .anyMatch(r -> "east".equals(r.getTaskItemTaskId())));

        // about 550 m from both points: ending is refused, the patrol goes on
        ClockInStart.gps(30.005, 120.0);
        ClockInStart.longPress(activity.findViewById(R.id.cv_stop_inspect));
        MessageDialog tip = activity.getTipsDialog();
        assertNotNull(tip);
        assertEquals("请前往打卡点进行人脸打卡后结束巡查！", tip.message);
        assertFalse(activity.isFinishing());
        assertNull(InspectDatabase.getInstance().inspectDao().find(inspectId).getPlanDuration());
        tip.dismissAllowingStateLoss();

        // at 西闸, clocked in too: the requirements show every point done, and with the closing
        // selfie the patrol ends there; no 30-second tick has sent the track yet
        ClockInStart.gps(30.0101, 120.0);
        clockIn(activity);
        assertEquals(0, server.store.all("clockin_trajectory", r -> inspectId.equals(Store.str(r, "inspectId"))).size());
        ClockInStart.longPress(activity.findViewById(R.id.cv_stop_inspect));
        ClockInStart.await("the requirements", () -> shown(activity, InspectOfficerDialog.class) != null);
        // turned sideways, the screen shows them once again
        activity.recreate();
        AppStart.idle(Duration.ofMillis(200));
        BralaBexInspectActivity turned = (BralaBexInspectActivity) BaseApplication.activityStack.stream()
                .filter(a -> a instanceof BralaBexInspectActivity).reduce((a, b) -> b).get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InspectOfficerDialog).count());
        assertNotNull(AppStart.findText(shown(turned, InspectOfficerDialog.class).requireView(), "✓ 完成所有打卡点打卡(2/2)"));
        shown(turned, InspectOfficerDialog.class).requireView().findViewById(R.id.btn_requirement_right).performClick();
        AppStart.idle(Duration.ofMillis(200));
        SelfieDialog selfie = shown(turned, SelfieDialog.class);
        ClockInStart.takeSelfie(turned, selfie, ClockInStart.photo("end.jpg"));
        selfie.getView().findViewById(R.id.btn_selfie_confirm).performClick();
        ClockInStart.await("the end", turned::isFinishing);
        InspectInfo ended = InspectDatabase.getInstance().inspectDao().find(inspectId);
        assertNotNull(ended.getPlanDuration());
        ClockInStart.await("the token", () -> InspectDatabase.getInstance().inspectDao().find(inspectId).getToken() != null);
        JsonObject sent = server.store.first("inspect_info", r -> inspectId.equals(Store.str(r, "inspectId")));
        assertEquals(InspectDatabase.getInstance().inspectDao().find(inspectId).getToken(), Store.str(sent, "token"));

        // the whole track reached the server, the points after the last 30-second tick with the end
        List<UploadRecord> track = points(inspectId);
        assertEquals(4, track.size());
        assertEquals(4, server.store.all("clockin_trajectory", r -> inspectId.equals(Store.str(r, "inspectId"))).size());
        service.destroy();
    }
}
