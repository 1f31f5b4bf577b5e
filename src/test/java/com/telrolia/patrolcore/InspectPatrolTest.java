package com.telrolia.patrolcore;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.ecloud.Session;
import com.telrolia.patrolcore.inspect.view.activity.InspectActivity;
import com.telrolia.patrolcore.issue.view.activity.IssueActivity;
import com.telrolia.patrolcore.issue.view.activity.IssueRecordActivity;
import com.telrolia.patrolcore.service.LocationService;
import com.telrolia.patrolcore.database.entity.Inspect;
import com.telrolia.patrolcore.util.DataBaseUtil;
import com.telrolia.patrolcore.util.InspectECloudUtil;

import dialog.MessageDialog;
import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A water-quality patrol opened by its route starts on the first GPS fix, a
 * checkpoint item is reported faulty through the form built from water.json, and ending the patrol
 * uploads the issue, its photo, the track and the end; the server then lists the issue with the
 * patrol. An empty form tells what is missing. On the way: the patrol's issue records.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectPatrolTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown dialog fragment's button with this text. */
    static View dialogButton(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View found = withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the tips dialog (温馨提示) that the screen shows, or null. */
    static String tip(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog && ((MessageDialog) f).isShowing()) {
                return ((MessageDialog) f).message;
            }
        }
        return null;
    }

    /** The host's location service, bound as Android would bind it, whose AMap listener gets the fixes. */
    static LocationService locationService() {
        Application app = RuntimeEnvironment.getApplication();
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(new Intent(app, LocationService.class)));
        return service;
    }

    static void fix(LocationService service, double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setSpeed(1.2f);
        fix.setAddress("福州市闽江取水口");
        fix.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        fix.setTime(System.currentTimeMillis());
        service.onLocationChanged(fix);
    }

    /** Lays a list out at full height, so that all of its rows are bound. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        AppStart.idle(Duration.ofMillis(100));
    }

    /** The form's add-photo button, the camera screen, and the host camera writing a JPEG where it is asked to. */
    static void takePhoto(Activity form) throws Exception {
        form.findViewById(R.id.imgAdd).performClick();
        ShadowActivity.IntentForResult recordIntent = shadowOf(form).getNextStartedActivityForResult();
        Activity record = AppStart.start(RecordActivity.class, recordIntent.intent);
        ShadowActivity.IntentForResult camera = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(record.getExternalFilesDir(null), out.getPath().substring("/external_files/".length()));
        try (FileOutputStream jpeg = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppStart.idle(Duration.ofMillis(100));
        assertTrue(record.isFinishing());
        shadowOf(form).receiveResult(recordIntent.intent, Activity.RESULT_OK, shadowOf(record).getResultIntent());
        AppStart.idle(Duration.ofMillis(200));
    }

    /** A seeded user logged in (PatrolInitializer ran at the process start). */
    static void signIn() {
        Session.login("13800000001", "Patrol@2024");
    }

    /**
     * The user allows each permission that the screen asks for; Android grants only those that
     * the manifest declares, and a screen refused any of them closes.
     */
    static void allow(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        waitFor("the screen asks for its permissions", () -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = declared.contains(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        AppStart.idle(Duration.ofMillis(200));
        // the system's permission screen, which the answer above stands for
        while (shadowOf(screen).peekNextStartedActivityForResult() != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getAction())) {
            shadowOf(screen).getNextStartedActivityForResult();
        }
        assertFalse("refused a permission that it asked for", screen.isFinishing());
    }

    static ActivityController<InspectActivity> openPatrol(String relation) throws Exception {
        return openPatrol(relation, true);
    }

    /** asks: whether the screen asks for its permissions, as it does until they are granted. */
    static ActivityController<InspectActivity> openPatrol(String relation, boolean asks) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("relation", relation);
        extras.putBoolean("startInspectImmediately", true);
        extras.putBoolean("stopTodayBeforeInspect", true);
        DRouter.build("/patrol/dwstart").putExtras(extras).start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<InspectActivity> patrol = Robolectric.buildActivity(InspectActivity.class, intent).setup();
        AppStart.idle(Duration.ofMillis(100));
        if (asks) {
            allow(patrol.get());
        }
        return patrol;
    }

    @Test
    public void faultyItemIsReportedAndUploadedWithThePatrol() throws Exception {
        signIn();
        LocationService gps = locationService();
        ActivityController<InspectActivity> screen = openPatrol("{\"inspectType\":\"water\",\"projectId\":\"w1\",\"projectName\":\"城关段取水口\",\"inspectTypeName\":\"水质巡查\"}");
        InspectActivity patrol = screen.get();

        // the checkpoints come once the first fix is in, and the patrol starts on the server
        fix(gps, 26.0800, 119.3000);
        TextView stop = patrol.findViewById(R.id.btnStopPatrol);
        waitFor("patrol started", () -> "结束巡查".contentEquals(stop.getText()));
        String inspectId = patrol.getCurrentInspect().getInspectId();
        assertNotNull(inspectId);
        RecyclerView items = patrol.findViewById(R.id.rvTaskItemShow);
        assertEquals(2, items.getAdapter().getItemCount());
        fix(gps, 26.0805, 119.3000);
        fix(gps, 26.0810, 119.3000);

        // the first item of the first checkpoint is reported faulty through its form
        AppStart.idle(Duration.ofMillis(300));
        layOut(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult issueIntent = shadowOf(patrol).getNextStartedActivityForResult();
        assertEquals(IssueActivity.class.getName(), issueIntent.intent.getComponent().getClassName());
        screen.pause().stop();
        IssueActivity form = (IssueActivity) AppStart.start(IssueActivity.class, issueIntent.intent);
        AppStart.idle(Duration.ofMillis(400));
        layOut(form.findViewById(R.id.rvIssue));
        // the form names the item it reports on
        assertNotNull(withText(form.getWindow().getDecorView(), "水体颜色"));
        // with the description and photo empty, 确定 tells what is missing
        withText(form.getWindow().getDecorView(), "确定").performClick();
        AppStart.idle(Duration.ofMillis(200));
        assertTrue(tip(form), List.of("请填写问题描述", "请添加现场照片").contains(tip(form)));
        assertFalse(form.isFinishing());
        EditText description = form.findViewById(R.id.etIssueDetailInput);
        description.setText("取水口水体发黄");
        takePhoto(form);
        // a second photo, deleted with two quick taps before the grid lays out again, goes alone
        takePhoto(form);
        RecyclerView photos = form.findViewById(R.id.rvMediaShow);
        assertEquals(3, photos.getAdapter().getItemCount());
        View delete = photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDel);
        delete.performClick();
        delete.performClick();
        AppStart.idle(Duration.ofMillis(200));
        assertEquals(2, photos.getAdapter().getItemCount());
        // a drag on the status switch past its end, which a scroll of the form cancels, leaves it as it was
        View toggle = form.findViewById(R.id.svStatusToggle);
        long t = android.os.SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toggle.getWidth() + 20, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, toggle.getWidth() + 20, 60, 0));
        withText(form.getWindow().getDecorView(), "确定").performClick();
        waitFor("issue saved", form::isFinishing);
        shadowOf(patrol).receiveResult(issueIntent.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        screen.restart().resume();
        AppStart.idle(Duration.ofMillis(300));
        TextView issueCount = patrol.findViewById(R.id.tvIssueCount);
        waitFor("one faulty item", () -> "1个".contentEquals(issueCount.getText()));

        // the patrol's issue records list the faulty item's issue, not yet dealt with
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("/patrol/issue/record").putExtra("currentInspect", patrol.getCurrentInspect()).start(app);
        Activity records = AppStart.start(IssueRecordActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView issues = records.findViewById(R.id.rvIssueRecordShow);
        waitFor("issue listed", () -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 1);
        layOut(issues);
        assertTrue(AppStart.capture(records, "patrol_issue_records").contains("未清理"));
        records.finish();

        // ending the patrol with 上报 uploads the issue, the track and the end
        stop.performClick();
        AppStart.idle(Duration.ofMillis(300));
        dialogButton(patrol, "上报").performClick();
        waitFor("patrol uploaded", patrol::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(patrol).getResultCode());

        List<JsonObject> reports = server.store.all("patrolReports", r -> inspectId.equals(Store.str(r, "inspectId")));
        assertEquals(1, reports.size());
        JsonObject custom = reports.get(0).getAsJsonObject("custom");
        assertEquals("0", Store.str(custom, "state"));
        assertEquals("取水口水体发黄", Store.str(custom, "content"));
        assertEquals("c1-1", Store.str(custom, "inspectItem"));
        JsonObject inspect = server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId")));
        assertTrue(inspect.get("isEnd").getAsBoolean());
        assertEquals(2, inspect.getAsJsonArray("path").size());
        // the photo went up first, and the issue names it
        JsonObject file = server.store.first("patrolFiles", f -> Store.str(custom, "fileAtta").equals(Store.str(f, "attaId")));
        assertEquals("image", Store.str(file, "fileType"));
        assertEquals(InspectECloudUtil.INSTANCE.getUserId(), Store.str(file, "uuid"));
        // the uploaded patrol is no longer kept on the phone
        String localId = patrol.getCurrentInspect().getId();
        Object kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(localId, (Continuation) cont));
        assertEquals(null, kept);
    }

    /** A paused patrol takes no report; kept with 暂存, it is listed in the records, opened and uploaded from there. */
    @Test
    public void temporarilySavedPatrolIsUploadedFromTheRecords() throws Exception {
        signIn();
        LocationService gps = locationService();
        InspectActivity patrol = openPatrol("{\"inspectType\":\"device\",\"projectId\":\"d1\",\"projectName\":\"东溪泵站\",\"inspectTypeName\":\"设备巡查\"}").get();
        fix(gps, 26.0700, 119.3200);
        TextView stop = patrol.findViewById(R.id.btnStopPatrol);
        waitFor("patrol started", () -> "结束巡查".contentEquals(stop.getText()));
        String inspectId = patrol.getCurrentInspect().getInspectId();
        fix(gps, 26.0705, 119.3200);
        AppStart.idle(Duration.ofMillis(300));

        // paused, the patrol takes no report on its items; continued, it goes on
        TextView pause = patrol.findViewById(R.id.btnPausePatrol);
        pause.performClick();
        assertEquals("继续巡查", pause.getText().toString());
        RecyclerView items = patrol.findViewById(R.id.rvTaskItemShow);
        layOut(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("请先开始或继续巡查！", ShadowToast.getTextOfLatestToast());
        for (ShadowActivity.IntentForResult started; (started = shadowOf(patrol).getNextStartedActivityForResult()) != null; ) {
            assertFalse(IssueActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
        pause.performClick();
        assertEquals("暂停巡查", pause.getText().toString());

        stop.performClick();
        AppStart.idle(Duration.ofMillis(300));
        dialogButton(patrol, "暂存").performClick();
        waitFor("patrol kept", patrol::isFinishing);
        assertFalse(server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))).get("isEnd").getAsBoolean());

        FragmentActivity records = openRecords(1);
        RecyclerView list = records.findViewById(R.id.rvTemporaryShow);
        assertTrue(AppStart.capture(records, "patrol_records").contains("东溪泵站"));
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity detail = (FragmentActivity) AppStart.next(records, Duration.ofSeconds(2));
        AppStart.idle(Duration.ofMillis(500));
        detail.findViewById(R.id.btnUploadPatrol).performClick();
        AppStart.idle(Duration.ofMillis(300));
        dialogButton(detail, "确定").performClick();
        waitFor("record uploaded", detail::isFinishing);
        JsonObject inspect = server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId")));
        assertTrue(inspect.get("isEnd").getAsBoolean());
        assertEquals(1, inspect.getAsJsonArray("path").size());
    }

    /** A patrol kept with 暂存 shows its own duration in its detail, not that of the patrol kept after it. */
    @Test
    public void temporarilySavedPatrolShowsItsOwnDuration() throws Exception {
        signIn();
        String[] relations = {"{\"inspectType\":\"device\",\"projectId\":\"d1\",\"projectName\":\"东溪泵站\",\"inspectTypeName\":\"设备巡查\"}",
                "{\"inspectType\":\"water\",\"projectId\":\"w1\",\"projectName\":\"城关段取水口\",\"inspectTypeName\":\"水质巡查\"}"};
        // the first patrol runs until its timer shows two seconds, the second is kept at once
        String[] keptAt = {"00:00:02", "00:00:00"};
        Inspect first = null;
        for (int i = 0; i < 2; i++) {
            // each patrol screen binds a new location service, as the last one's closing ended it
            LocationService gps = locationService();
            ActivityController<InspectActivity> screen = openPatrol(relations[i], i == 0);
            InspectActivity patrol = screen.get();
            fix(gps, 26.0700, 119.3200);
            TextView stop = patrol.findViewById(R.id.btnStopPatrol);
            waitFor("patrol started", () -> "结束巡查".contentEquals(stop.getText()));
            TextView timer = patrol.findViewById(R.id.tvDuration);
            String at = keptAt[i];
            waitFor("patrol timed", () -> timer.getText().toString().compareTo(at) >= 0);
            stop.performClick();
            AppStart.idle(Duration.ofMillis(300));
            dialogButton(patrol, "暂存").performClick();
            waitFor("patrol kept", patrol::isFinishing);
            first = first == null ? patrol.getCurrentInspect() : first;
            screen.pause().stop().destroy();
        }
        long ran = (first.getEndTime() - first.getStartTime()) / 1000;
        String own = String.format(Locale.US, "%02d:%02d:%02d", ran / 3600, ran / 60 % 60, ran % 60);

        FragmentActivity records = openRecords(2);
        RecyclerView list = records.findViewById(R.id.rvTemporaryShow);
        layOut(list);
        String shown = null;
        for (String name : new String[] {"东溪泵站", "城关段取水口"}) {
            list.findContainingViewHolder(withText(list, name)).itemView.performClick();
            FragmentActivity detail = (FragmentActivity) AppStart.next(records, Duration.ofSeconds(2));
            TextView duration = detail.findViewById(R.id.tvPatrolDuration);
            waitFor("detail shown", () -> duration.length() > 0);
            shown = shown == null ? duration.getText().toString() : shown;
            // both are deleted again, as the other cases expect no kept patrol
            detail.findViewById(R.id.btnDeletePatrol).performClick();
            AppStart.idle(Duration.ofMillis(300));
            dialogButton(detail, "确定").performClick();
            waitFor("record deleted", detail::isFinishing);
        }
        assertEquals(own, shown);
    }

    /** The records of patrols kept with 暂存, opened by their route, once they list this many. */
    static FragmentActivity openRecords(int kept) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("/patrol/activity/temporary").start(app);
        FragmentActivity records = (FragmentActivity) AppStart.start(
                Class.forName(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class),
                shadowOf(app).getNextStartedActivity());
        RecyclerView list = records.findViewById(R.id.rvTemporaryShow);
        waitFor("records listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == kept);
        return records;
    }

    /** A patrol left open on an earlier day is ended and uploaded when a patrol is opened. */
    @Test
    public void patrolLeftOpenYesterdayIsClosedOnOpening() throws Exception {
        signIn();
        AMapLocation start = new AMapLocation("gps");
        start.setLatitude(26.08);
        start.setLongitude(119.30);
        start.setAccuracy(10);
        start.setSpeed(1.2f);
        start.setAddress("福州市闽江取水口");
        Inspect left = new Inspect(java.util.UUID.randomUUID().toString(), InspectECloudUtil.INSTANCE.getSysId(), null, "water",
                InspectECloudUtil.INSTANCE.aMapLocation2JsonObject(start).toString(), null,
                InspectECloudUtil.INSTANCE.getUserInfo(), "{\"inspectType\":\"water\",\"projectId\":\"w1\",\"projectName\":\"城关段取水口\",\"inspectTypeName\":\"水质巡查\"}",
                System.currentTimeMillis() - 86_400_000L, 0L, false);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DataBaseUtil.INSTANCE.getInspectRepository().insertInspect(left, (Continuation) cont));
        int before = server.store.table("patrolInspects").size();

        InspectActivity patrol = openPatrol("{\"inspectType\":\"water\",\"projectId\":\"w1\",\"projectName\":\"城关段取水口\",\"inspectTypeName\":\"水质巡查\"}").get();
        waitFor("tip shown", () -> dialogButton(patrol, "确定") != null);
        assertNotNull(dialogButton(patrol, "今天之前未结束的巡查已自动结束！"));
        // started on the server for the first time, and ended there
        assertEquals(before + 1, server.store.table("patrolInspects").size());
        JsonObject ended = server.store.table("patrolInspects").get(before);
        assertTrue(ended.get("isEnd").getAsBoolean());
        Object kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(left.getId(), (Continuation) cont));
        assertEquals(null, kept);
    }

    /** A patrol kept with 暂存 is deleted from the records; the server no longer holds it, nor the phone. */
    @Test
    public void temporarilySavedPatrolIsDeletedFromTheRecords() throws Exception {
        signIn();
        LocationService gps = locationService();
        InspectActivity patrol = openPatrol("{\"inspectType\":\"device\",\"projectId\":\"d1\",\"projectName\":\"东溪泵站\",\"inspectTypeName\":\"设备巡查\"}").get();
        fix(gps, 26.0700, 119.3200);
        TextView stop = patrol.findViewById(R.id.btnStopPatrol);
        waitFor("patrol started", () -> "结束巡查".contentEquals(stop.getText()));
        String inspectId = patrol.getCurrentInspect().getInspectId();
        String localId = patrol.getCurrentInspect().getId();
        stop.performClick();
        AppStart.idle(Duration.ofMillis(300));
        dialogButton(patrol, "暂存").performClick();
        waitFor("patrol kept", patrol::isFinishing);
        assertNotNull(server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))));

        FragmentActivity records = openRecords(1);
        RecyclerView list = records.findViewById(R.id.rvTemporaryShow);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity detail = (FragmentActivity) AppStart.next(records, Duration.ofSeconds(2));
        AppStart.idle(Duration.ofMillis(500));
        detail.findViewById(R.id.btnDeletePatrol).performClick();
        AppStart.idle(Duration.ofMillis(300));
        dialogButton(detail, "确定").performClick();
        waitFor("record deleted", detail::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))));
        Object kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(localId, (Continuation) cont));
        assertEquals(null, kept);
    }
}
