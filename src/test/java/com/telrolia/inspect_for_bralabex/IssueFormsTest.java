package com.telrolia.inspect_for_bralabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssuePageActivity;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssueSelfDealActivity;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexSnapshotActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import config.IssueConfigHolder;
import dialog.MessageDialog;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import entity.InspectInfo;
import entity.IssueReport;
import location.AMapLocationWrapper;
import location.LocationCache;

/**
 * Job 4: a quick photo report ("随手拍") with a photo from the host's picker is saved and reaches the
 * server; an issue handled by the reporter ("马上处理") is refused without a photo or video and
 * accepted, and sent, with one.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueFormsTest {
    private static EcloudServer server;
    private InspectInfo inspect;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void patrol() {
        Session.login("13800000001", "Patrol@2024");
        IssueConfigHolder.INSTANCE.update(new IssueConfig("打卡", "clockIn", null), new IssueConfig("随手拍", "photo",
                Arrays.asList(new IssueConfigLine("media", null, "现场照片", true), new IssueConfigLine("text", null, "描述", false))));
        inspect = new InspectInfo("lw-" + UUID.randomUUID(), System.currentTimeMillis(), null, null, null);
        InspectDatabase.getInstance().inspectDao().insert(inspect);
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        LocationCache.INSTANCE.update(new AMapLocationWrapper(here, true, ""));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        AppStart.idle(Duration.ofMillis(50));
    }

    @Test
    public void quickPhotoReportReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BralaBexSnapshotActivity.class).putExtra("inspectParcelable", inspect);
        BralaBexSnapshotActivity list = (BralaBexSnapshotActivity) AppStart.start(BralaBexSnapshotActivity.class, intent);
        assertEquals(View.VISIBLE, list.findViewById(R.id.fl_no_snapshot_record).getVisibility());
        list.findViewById(R.id.btn_snapshot).performClick();
        Intent formIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        BralaBexIssuePageActivity form = (BralaBexIssuePageActivity) AppStart.next(list, Duration.ofSeconds(5));

        // the photo row is required
        form.findViewById(R.id.btn_save).performClick();
        AppStart.idle(Duration.ofMillis(200));
        assertEquals("请添加现场照片", form.getTipsDialog().message);
        form.getTipsDialog().dismissAllowingStateLoss();

        IssueConfigLine photos = form.getViewModel().getIssueConfig().getValue().getLine().get(0);
        addMedia(form, laidOut(form.findViewById(R.id.rv_issue_item)).getChildAt(0), "png");
        await("the photo", () -> BaseIssueViewModel.Companion.mediaOf(photos).size() == 1);
        form.findViewById(R.id.btn_save).performClick();
        await("the report", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject sent = server.store.first("clockin_reports", r -> inspect.getInspectId().equals(Store.str(r, "inspectId")));
        assertEquals("photo", Store.str(sent, "type"));
        assertTrue(sent.toString().contains(server.baseUrl() + "/files/clockin/"));

        // the list shows it once the form is back
        shadowOf(list).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        await("the list", () -> {
            RecyclerView.Adapter<?> rows = ((RecyclerView) list.findViewById(R.id.rv_snapshot_record)).getAdapter();
            return rows != null && rows.getItemCount() == 1;
        });
        assertEquals(View.GONE, list.findViewById(R.id.fl_no_snapshot_record).getVisibility());
    }

    @Test
    public void dealingWithAnIssueNeedsAPhotoOrVideo() throws Exception {
        IssueConfig issueForm = new IssueConfig("问题上报", "issue",
                Arrays.asList(new IssueConfigLine("text", null, "问题描述", true)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BralaBexIssuePageActivity.class)
                .putExtra("reportPageConfig", issueForm).putExtra("inspectParcelable", inspect)
                .putExtra("locationPoint", LocationCache.INSTANCE.getLocationPoint());
        BralaBexIssuePageActivity form = (BralaBexIssuePageActivity) AppStart.start(BralaBexIssuePageActivity.class, intent);
        View row = laidOut(form.findViewById(R.id.rv_issue_item)).getChildAt(0);
        ((android.widget.EditText) row.findViewById(R.id.et_item_value)).setText("河面漂浮垃圾");
        form.findViewById(R.id.btnIssueOperate).performClick();
        Intent dealIntent = awaitForResult(form);
        BralaBexIssueSelfDealActivity deal = (BralaBexIssueSelfDealActivity) AppStart.next(form, Duration.ofSeconds(5));
        String reportId = dealIntent.getStringExtra("reportId");

        // refused without a photo or video
        deal.findViewById(R.id.btn_save_self_deal).performClick();
        AppStart.idle(Duration.ofMillis(200));
        assertTrue(messages(deal).contains("请至少提供一个照片或视频！"));
        assertNull(InspectDatabase.getInstance().issueDao().findById(reportId).getDealResult());

        // accepted with a video
        addMedia(deal, deal.findViewById(R.id.rv_media_item), "mp4");
        await("the video", () -> deal.getViewModel().getMediaList().size() == 1);
        assertEquals(1, deal.getViewModel().getMediaList().get(0).getType());
        deal.findViewById(R.id.btn_save_self_deal).performClick();
        await("the handling", deal::isFinishing);
        IssueReport dealt = InspectDatabase.getInstance().issueDao().findById(reportId);
        assertTrue(dealt.isSelfDealt());
        JsonObject sent = server.store.first("clockin_reports", r -> reportId.equals(Store.str(r, "id")));
        assertTrue(Store.str(sent, "dealResult").contains(server.baseUrl() + "/files/clockin/"));

        // the form hands the handled issue back
        shadowOf(form).receiveResult(dealIntent, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
        await("the form", form::isFinishing);
        IssueReport back = shadowOf(form).getResultIntent().getParcelableExtra("bindIssueParcelable");
        assertTrue(back.isSelfDealt());
    }

    /** Clicks the add tile of a media grid and answers the host's picker with a file of the given kind. */
    private static void addMedia(Activity activity, View grid, String ext) throws Exception {
        RecyclerView tiles = grid instanceof RecyclerView ? (RecyclerView) grid : grid.findViewById(R.id.rv_media_item);
        laidOut(tiles);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked." + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (ext.equals("png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        Intent picker = awaitForResult(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static Intent awaitForResult(Activity activity) throws Exception {
        await("an activity for result", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    private static List<String> messages(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                out.add(((MessageDialog) f).message);
            }
        }
        return out;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
