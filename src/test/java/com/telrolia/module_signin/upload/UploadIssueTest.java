package com.telrolia.module_signin.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.amap.api.location.AMapLocation;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_signin.Patrols;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.flow.FlowActivity;
import com.telrolia.module_signin.inspect.InspectActivity;
import com.telrolia.module_signin.issuedetail.IssueDetailActivity;
import com.telrolia.module_signin.service.LocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import actor.ActorListFragment;
import app.db.dao.IssueFileHelper;
import app.db.dao.RiverIssueProcessRepo;
import app.db.dao.TaskRecordHelper;
import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;
import ecloud.server.EcloudServer;
import recorder.AudioRecorderController;

import static com.telrolia.module_signin.Patrols.db;
import static com.telrolia.module_signin.Patrols.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in patrol: during a patrol, an issue (or a safe report) is reported in
 * UploadActivity with its categories, note, photo and voice; it is then dealt with at once
 * (DealNowActivity), or assigned through the workflow (FlowActivity); IssueDetailActivity shows it
 * and deletes it. What is kept is what the patrol's uploader sends to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadIssueTest {
    private EcloudServer server;
    private long patrol;
    private InspectActivity screen;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A patrol started from the menu 签到巡河 on the patrol screen, where the host's AMap client places the user. */
    @Before
    public void patrolOnDevice() throws Exception {
        server = EcloudServer.start();
        // the host's external media storage, where the camera's photos go (FileProvider reads its roots again)
        if (RuntimeEnvironment.getApplication().getExternalMediaDirs().length == 0) {
            org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        }
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.CAMERA);
        Patrols.clearDevice();
        patrol = Patrols.start("13800000001");
        screen = (InspectActivity) AppStart.start(InspectActivity.class, Patrols.inspect);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.4313);
        fix.setLongitude(119.0150);
        fix.setAccuracy(10);
        fix.setErrorCode(0);
        fix.setAddress("福建省莆田市城厢区");
        fix.setPoiName("城关桥");
        Robolectric.buildService(LocationService.class).create().get().highAccuracyListener.onLocationChanged(fix);
        waitFor(() -> LocationService.lastLocation != null && "城关桥".equals(LocationService.lastLocation.getPoiName()));
    }

    /** The form as the patrol screen opens it: "发现问题", or "平安报" for a safe report. */
    private UploadActivity openForm(boolean safeReport) throws Exception {
        screen.findViewById(safeReport ? R.id.F : R.id.H).performClick();
        UploadActivity form = (UploadActivity) AppStart.next(screen, Duration.ofSeconds(5));
        LinearLayout buttons = form.findViewById(R.id.b);
        waitFor(() -> buttons.getChildCount() > 0);
        return form;
    }

    /** The first status, and its n-th tag checked, as the spinner and the tag list do. */
    private static void chooseTag(UploadActivity form, int tag) throws Exception {
        AppCompatSpinner statuses = form.findViewById(R.id.m0);
        waitFor(() -> statuses.getAdapter() != null);
        form.showTagGroups((JSONObject) statuses.getAdapter().getItem(0));
        ExpandableListView groups = form.findViewById(R.id.l);
        ((CheckBox) form.tagAdapter.getChildView(0, tag, false, null, groups)).performClick();
    }

    /**
     * A photo: the grid's add cell, "拍照" in the sheet, and the camera (the host's) leaves a picture in
     * the file the screen asked for.
     */
    private static void takePhoto(Activity screen, PhotoGridAdapter grid, java.util.function.Supplier<app.dialog.ActionSheetDialog> sheet,
                                  java.util.function.Supplier<File> target) throws Exception {
        grid.listener.onAddClick();
        sheet.get().listView.performItemClick(null, 0, 0);
        AppStart.idle(Duration.ofMillis(200));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(target.get())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void takePhoto(UploadActivity form) throws Exception {
        takePhoto(form, form.photoAdapter, () -> form.photoPickerDialog, () -> form.photoFile);
    }

    private static Button option(UploadActivity form, String text) {
        LinearLayout buttons = form.findViewById(R.id.b);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button b = buttons.getChildAt(i).findViewById(R.id.d);
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private List<CacheSegment> issues() throws Exception {
        return db(() -> TaskRecordHelper.getTaskRecords(patrol));
    }

    @Test
    public void reportIssueWithPhotoAndVoice() throws Exception {
        UploadActivity form = openForm(false);
        assertEquals("城关段", ((TextView) form.findViewById(R.id.h1)).getText().toString());
        chooseTag(form, 1);
        ((EditText) form.findViewById(R.id.n)).setText("河面漂浮垃圾");
        takePhoto(form);
        assertEquals(new File(form.getExternalFilesDir(null), "LQR_AUDIO").getPath(), AudioRecorderController.with(form).filePath);
        File voice = File.createTempFile("voice", ".amr");
        AudioRecorderController.with(form).listener.onRecordFinished(Uri.fromFile(voice), 4000);
        assertEquals(1, form.audioAdapter.getRecords().size());

        option(form, "上报").performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        List<CacheSegment> kept = issues();
        assertEquals(1, kept.size());
        CacheSegment issue = kept.get(0);
        assertEquals("河面漂浮垃圾", issue.note);
        assertEquals("部门", issue.processType);
        assertEquals("城关段", issue.reachName);
        assertEquals("城关桥", issue.poiName);
        assertEquals("发现问题", new JSONObject(issue.status).optString("statusName"));
        assertEquals("[\"河面、河岸垃圾\"]", issue.selectedStatus);
        List<Attachment2> files = db(() -> IssueFileHelper.getIssueFiles(issue.uuid));
        assertEquals(2, files.size());
        assertEquals(1, db(() -> IssueFileHelper.getIssueFilesByType(issue.uuid, "audio")).size());
        assertEquals(voice.getPath(), db(() -> IssueFileHelper.getIssueFilesByType(issue.uuid, "audio")).get(0).path);
    }

    /** The org asks for a category and a photo before an issue is kept; a safe report needs no category. */
    @Test
    public void requiredCategoryAndPhoto() throws Exception {
        UploadActivity form = openForm(false);
        takePhoto(form);
        option(form, "上报").performClick();
        AppStart.idle(Duration.ofMillis(500));
        assertTrue(ShadowToast.showedToast("请至少选择一个问题类型！"));
        assertFalse(form.isFinishing());

        UploadActivity safe = openForm(true);
        assertEquals(View.GONE, safe.findViewById(R.id.m0).getVisibility());
        option(safe, "提交").performClick();
        AppStart.idle(Duration.ofMillis(500));
        assertTrue(ShadowToast.showedToast("请至少选择一个图片！"));
        takePhoto(safe);
        option(safe, "提交").performClick();
        waitFor(safe::isFinishing);
        List<CacheSegment> kept = issues();
        assertEquals(1, kept.size());
        assertEquals("平安报", kept.get(0).processType);
    }

    /** A photo from the gallery ("从相册选择") joins the one taken with the camera; both are kept with the issue. */
    @Test
    public void cameraAndGalleryPhotosBothKept() throws Exception {
        UploadActivity form = openForm(false);
        chooseTag(form, 1);
        takePhoto(form);
        File picked = new File(RuntimeEnvironment.getApplication().getExternalMediaDirs()[0], "river.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker ignores an open within a short time of the last one
        AppStart.idle(Duration.ofSeconds(1));
        form.photoAdapter.listener.onAddClick();
        form.photoPickerDialog.listView.performItemClick(null, 1, 1);
        assertTrue(shadowOf(form).getNextStartedActivity().getComponent().getClassName().endsWith("PictureSelectorSupporterActivity"));
        // the user picks river.png there, and the picker hands it back to the form
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> result = new java.util.ArrayList<>();
        result.add(com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(form, picked.getPath()));
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);

        option(form, "上报").performClick();
        waitFor(form::isFinishing);
        List<Attachment2> photos = db(() -> IssueFileHelper.getIssueFilesByType(issues().get(0).uuid, "picture"));
        assertEquals(2, photos.size());
        assertTrue(photos.stream().anyMatch(f -> picked.getPath().equals(f.path)));
    }

    /** "马上处理" opens the deal-now screen for the new issue; its handling is kept with it. */
    @Test
    public void dealWithIssueNowThenDetail() throws Exception {
        UploadActivity form = openForm(false);
        chooseTag(form, 0);
        takePhoto(form);
        option(form, "马上处理").performClick();
        DealNowActivity deal = (DealNowActivity) AppStart.next(form, Duration.ofSeconds(5));
        String uuid = issues().get(0).uuid;
        assertEquals(uuid, deal.getIntent().getStringExtra("issue_uuid"));

        ((EditText) deal.findViewById(R.id.m)).setText("已清理");
        takePhoto(deal, deal.pictureAdapter, () -> deal.actionSheet, () -> deal.photoFile);
        deal.findViewById(R.id.f).performClick();
        waitFor(deal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());

        List<IssueLog> logs = db(() -> RiverIssueProcessRepo.queryByIssueUuid(uuid));
        assertEquals(1, logs.size());
        assertEquals("马上处理", logs.get(0).status);
        assertEquals("已清理", logs.get(0).description);
        assertEquals(1, db(() -> IssueFileHelper.getIssueFilesByType(logs.get(0).uuid, "picture")).size());
        CacheSegment issue = issues().get(0);
        assertEquals("个人", issue.processType);
        assertEquals("已处理", issue.processStatus);

        // the issue's detail: its note, its handling, and no more "处理" once dealt with; delete
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class)
                .putExtra("issue_id", issue.id).putExtra("issue_uuid", uuid);
        IssueDetailActivity detail = (IssueDetailActivity) AppStart.start(IssueDetailActivity.class, detailIntent);
        ViewGroup actions = detail.findViewById(R.id.y);
        waitFor(() -> actions.getChildCount() > 0);
        assertEquals("福建省莆田市城厢区", ((TextView) detail.findViewById(R.id.v0)).getText().toString());
        assertEquals(1, actions.getChildCount());
        Button delete = actions.getChildAt(0).findViewById(R.id.d);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertTrue(issues().isEmpty());
    }

    /** "流转指派" (when the org has a workflow) picks an actor in FlowActivity; the issue is kept assigned to it. */
    @Test
    public void assignThroughWorkflow() throws Exception {
        // the workflow is the one the sign-in screen fetched from the server (signin3.SigninPresenter)
        UploadActivity form = openForm(false);
        chooseTag(form, 2);
        takePhoto(form);
        option(form, "流转指派").performClick();
        Intent flowIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        FlowActivity pick = (FlowActivity) AppStart.next(form, Duration.ofSeconds(5));
        AppStart.idle(Duration.ofMillis(300));
        ActorListFragment actors = (ActorListFragment) pick.getSupportFragmentManager().getFragments().get(0);
        actors.listView.performItemClick(actors.listView.getChildAt(0), 0, 0);
        pick.findViewById(R.id.e).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(form).receiveResult(flowIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(form::isFinishing);

        CacheSegment issue = issues().get(0);
        assertEquals("指派", issue.processType);
        assertEquals("A1", new JSONObject(issue.assignedTo).optString("id"));

        // the patrol's uploader sends the issue with its assignee, under the patrol the server holds
        String held = ecloud.server.Store.str(server.store.first("signinInspects",
                i -> "13800000001".equals(ecloud.server.Store.str(i, "username"))), "inspect_id");
        new app.util.InspectUploader(RuntimeEnvironment.getApplication(), new app.util.InspectUploader.InspectCallback() {
            public void onStart() { }
            public void onPrepare() { }
            public void onSuccess() { }
            public void onProgress(int total, int current) { }
            public void onFailure() { }
            public void onUploadDone() { }
            public void onRefresh() { }
            public void onDismiss() { }
        }).startInspect(patrol);
        waitFor(() -> server.store.first("signinReports", r -> held.equals(ecloud.server.Store.str(r, "inspect_id"))) != null);
        com.google.gson.JsonObject report = server.store.first("signinReports", r -> held.equals(ecloud.server.Store.str(r, "inspect_id")));
        assertNotNull(report);
        assertEquals("指派", ecloud.server.Store.str(report, "process_type"));
        assertEquals("A1", report.getAsJsonObject("assigned_to").get("id").getAsString());
    }

    /**
     * The address: on the spot, "地点" opens LocaleAddrAdjustActivity; a place picked among the
     * nearby POIs (the host's map search gives them) becomes the issue's address.
     */
    @Test
    public void adjustPlaceByNearbyPoi() throws Exception {
        UploadActivity form = openForm(false);
        form.findViewById(R.id.C).performClick();
        com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity adjust =
                (com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity) AppStart.next(form, Duration.ofSeconds(5));
        java.util.List<com.amap.api.services.core.PoiItem> nearby = new java.util.ArrayList<>();
        nearby.add(new com.amap.api.services.core.PoiItem("B1", new com.amap.api.services.core.LatLonPoint(25.4320, 119.0160), "城关桥", "学园中街12号"));
        adjust.poiAdapter.setItems(nearby);
        adjust.findViewById(adjust.titleBar.getMoreId()).performClick();
        assertTrue(adjust.isFinishing());
        AppStart.idle(Duration.ofMillis(200));
        assertEquals("城关桥，学园中街12号", ((TextView) form.findViewById(R.id.T0)).getText().toString());

        chooseTag(form, 0);
        takePhoto(form);
        option(form, "上报").performClick();
        waitFor(form::isFinishing);
        CacheSegment issue = issues().get(0);
        assertEquals("学园中街12号", issue.address);
        assertEquals("25.432", issue.latitude);
        assertTrue("reported on the spot", issue.isLocate);
    }
}
