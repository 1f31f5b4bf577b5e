/*
 * Drives two issue forms end to end under Robolectric against a local EcloudServer that is started
 * once before the tests and stopped after them. Each test opens the patrol screen through
 * ClockInStart.patrolFromSingleHome, taps an entry, and takes the form activity it starts from
 * AppStart.next. It fills the form's RecyclerView rows, then checks the local InspectDatabase and
 * the records the server keeps under "clockin_reports". The second test also carries results
 * between the form and the self-deal activity by hand through Robolectric's shadows, handing the
 * deal's result intent back to the form itself.
 */
package com.telrolia.inspect_for_bralabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel;
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine;
import com.telrolia.ecloudinspectbase.database.InspectDatabase;
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssuePageActivity;
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssueSelfDealActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialog.MessageDialog;
import ecloud.server.EcloudServer;
import ecloud.server.Store;
import entity.IssueReport;

/**
 * On the patrol screen that 打卡巡查 opens: a quick photo report ("随手拍") on the org's photo
 * form, with a photo from the host's picker, is saved and reaches the server; an issue handled by
 * the reporter ("马上处理") is refused without a photo or video and accepted, and sent, with one.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueFormsTest {
    /**
     * Shared by both tests, so its store may hold the other test's records; each query filters by
     * this test's own inspectId or reportId.
     */
    private static EcloudServer server;

    /**
     * Runs once before any test, so the app's requests in both tests find the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    /**
     * Runs once after all tests; the server lives for the whole class.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void quickPhotoReportReachesTheServer() throws Exception {
        BralaBexInspectActivity patrol = ClockInStart.patrolFromSingleHome();
        String inspectId = patrol.getIntent().getStringExtra("localInspectId");
        // AppStart.next waits up to 5 s for the activity the patrol starts and returns it; the
        // cast fails if the tap opened some other screen.
        ClockInStart.tap(patrol.findViewById(R.id.lv_snapshot));
        BralaBexIssuePageActivity form = (BralaBexIssuePageActivity) AppStart.next(patrol, Duration.ofSeconds(5));

        // the photo row of the org's photo form is required
        form.findViewById(R.id.btn_save).performClick();
        // Idling lets the save's validation post its tips dialog before getTipsDialog is read.
        AppStart.idle(Duration.ofMillis(200));
        assertEquals("请添加现场照片", form.getTipsDialog().message);
        form.getTipsDialog().dismissAllowingStateLoss();

        IssueConfigLine photos = form.getViewModel().getIssueConfig().getValue().getLine().get(0);
        ClockInStart.addMedia(form, ClockInStart.laidOut(form.findViewById(R.id.rv_issue_item)).getChildAt(0), "png");
        // Polls until the config line holds exactly the one added photo, so save is not pressed
        // before the media is recorded.
        ClockInStart.await("the photo", () -> BaseIssueViewModel.Companion.mediaOf(photos).size() == 1);
        form.findViewById(R.id.btn_save).performClick();
        // A finished form with RESULT_OK means the report passed validation and was saved locally;
        // the upload is checked separately below.
        ClockInStart.await("the report", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The upload can arrive after the form has finished, so this polls the store; both
        // inspectId and type "photo" must match.
        ClockInStart.await("the upload", () -> server.store.first("clockin_reports", r -> inspectId.equals(Store.str(r, "inspectId"))
                && "photo".equals(Store.str(r, "type"))) != null);
        JsonObject sent = server.store.first("clockin_reports", r -> inspectId.equals(Store.str(r, "inspectId"))
                && "photo".equals(Store.str(r, "type")));
        // The record refers to the photo by a file URL on this server, which shows the file itself
        // was uploaded as well as the report.
        assertTrue(sent.toString().contains(server.baseUrl() + "/files/clockin/"));
    }

    @Test
    public void dealingWithAnIssueNeedsAPhotoOrVideo() throws Exception {
        BralaBexInspectActivity patrol = ClockInStart.patrolFromSingleHome();
        // This entry opens the general issue form rather than the quick photo form.
        ClockInStart.tap(patrol.findViewById(R.id.cv_issue_record));
        BralaBexIssuePageActivity form = (BralaBexIssuePageActivity) AppStart.next(patrol, Duration.ofSeconds(5));
        RecyclerView rows = ClockInStart.laidOut(form.findViewById(R.id.rv_issue_item));
        ClockInStart.addMedia(form, rows.getChildAt(0), "png");
        IssueConfigLine photos = form.getViewModel().getIssueConfig().getValue().getLine().get(0);
        ClockInStart.await("the photo", () -> BaseIssueViewModel.Companion.mediaOf(photos).size() == 1);
        ((android.widget.EditText) ClockInStart.laidOut(rows).getChildAt(1).findViewById(R.id.et_item_value)).setText("河面漂浮垃圾");
        // Forgets intents started earlier, so the next started intent read afterwards is the one
        // fired by the operate button.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.btnIssueOperate).performClick();
        // The intent the form started for its result; its "reportId" extra ties the deal screen to
        // the issue row in the database.
        Intent dealIntent = ClockInStart.awaitForResult(form);
        BralaBexIssueSelfDealActivity deal = (BralaBexIssueSelfDealActivity) AppStart.next(form, Duration.ofSeconds(5));
        String reportId = dealIntent.getStringExtra("reportId");

        // refused without a photo or video
        deal.findViewById(R.id.btn_save_self_deal).performClick();
        // Idling lets the refusal dialog attach before its message is read.
        AppStart.idle(Duration.ofMillis(200));
        // messages gathers every MessageDialog on the deal screen, so the check passes whichever
        // order they appear in.
        assertTrue(messages(deal).contains("请至少提供一个照片或视频！"));
        // A null dealResult shows the refused save stored nothing.
        assertNull(InspectDatabase.getInstance().issueDao().findById(reportId).getDealResult());

        // accepted with a video
        ClockInStart.addMedia(deal, deal.findViewById(R.id.rv_media_item), "mp4");
        ClockInStart.await("the video", () -> deal.getViewModel().getMediaList().size() == 1);
        // Type 1 marks the added "mp4" file as a video, while the photo media elsewhere carries
        // type 0.
        assertEquals(1, deal.getViewModel().getMediaList().get(0).getType());
        deal.findViewById(R.id.btn_save_self_deal).performClick();
        ClockInStart.await("the handling", deal::isFinishing);
        IssueReport dealt = InspectDatabase.getInstance().issueDao().findById(reportId);
        // The local row records the self-handling, and the server copy's dealResult holds an
        // uploaded file URL.
        assertTrue(dealt.isSelfDealt());
        JsonObject sent = server.store.first("clockin_reports", r -> reportId.equals(Store.str(r, "id")));
        assertTrue(Store.str(sent, "dealResult").contains(server.baseUrl() + "/files/clockin/"));

        // the form hands the handled issue back
        shadowOf(form).receiveResult(dealIntent, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
        // Fed the deal's result intent with RESULT_OK, the form finishes itself and hands the
        // handled issue back under "bindIssueParcelable".
        ClockInStart.await("the form", form::isFinishing);
        IssueReport back = shadowOf(form).getResultIntent().getParcelableExtra("bindIssueParcelable");
        assertTrue(back.isSelfDealt());
    }

    /**
     * Collects the message of each MessageDialog directly in the activity's support fragment
     * manager, in the manager's order; dialogs held by child fragment managers are not seen, and
     * with none the list is empty.
     */
    private static List<String> messages(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                out.add(((MessageDialog) f).message);
            }
        }
        return out;
    }
}
