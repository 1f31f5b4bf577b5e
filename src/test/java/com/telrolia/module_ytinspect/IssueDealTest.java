/*
 * Exercises the deal-now flow of the issue form in two cases, reusing IssueReportTest's helpers
 * and its static server field. In the first, an issue reported on its own is dealt with through an
 * activity started for a result; that result is handed back by hand, and the test checks the issue
 * sent to the server with its dealing. In the second, an issue opened as a patrol upload is kept
 * locally under a random patrol id. It is dealt with right away, shown on its detail page with the
 * dealing, and then deleted through a confirm dialog. deal() fills in and saves the deal-now page
 * in both cases.
 */
package com.telrolia.module_ytinspect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telrolia.dialog.ConfirmDialog;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.dealnow.DealnowActivity;
import com.telrolia.module_ytinspect.detail.IssueDetailActivity;
import com.telrolia.module_ytinspect.issue.IssueActivity;
import com.telrolia.module_ytinspect.service.LocationService;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import entity.InspectIssue;

import static com.telrolia.module_ytinspect.IssueReportTest.await;
import static com.telrolia.module_ytinspect.IssueReportTest.button;
import static com.telrolia.module_ytinspect.IssueReportTest.find;
import static com.telrolia.module_ytinspect.IssueReportTest.pickVillage;
import static com.telrolia.module_ytinspect.IssueReportTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An issue dealt with at once is sent with what was done; one found on a patrol is kept with
 * the patrol, dealt with on the spot, shown on its detail page with its dealing, and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDealTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server goes into IssueReportTest's static field so that helpers such as issues() and
        // fix() use this server.
        IssueReportTest.server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        IssueReportTest.server.stop();
    }

    /** The deal-now page, once its media settings have come: what was done and a photo, saved. */
    private static void deal(DealnowActivity dealnow, String result) throws Exception {
        // A trailing "*" on the media label is taken as the sign that the media settings have
        // loaded; saving earlier would not yet enforce them.
        await("media settings", () -> ((TextView) dealnow.findViewById(R.id.tvNeedMedia)).getText().toString().endsWith("*"));
        // A first save with no description or photo must leave the page open, which shows the
        // check is enforced.
        dealnow.findViewById(R.id.abSave).performClick();
        assertTrue(!dealnow.isFinishing());
        ((EditText) dealnow.findViewById(R.id.etDesc)).setText(result);
        record(dealnow, 0);
        dealnow.findViewById(R.id.abSave).performClick();
        // With a description and one photo, saving finishes the page.
        assertTrue(dealnow.isFinishing());
    }

    @Test
    public void dealsWithAnIssueAtOnceAndSendsIt() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        // fix() supplies a location service with a fix, and the finally block destroys it even if
        // an assertion fails.
        ServiceController<LocationService> location = IssueReportTest.fix();
        try {
            IssueActivity form = IssueReportTest.open(new Intent().putExtra("lgtd", 118.921).putExtra("lttd", 25.871).putExtra("process_type", "问题上报"));
            ((EditText) form.findViewById(R.id.etDesc)).setText("岸边堆放垃圾");
            // Village 1 is expected to come back as villager_code V-350125-102 on the sent issue.
            pickVillage(form, 1);
            record(form, 0);
            button(form, "马上处理").performClick();
            // Deal-now is started for a result; the test starts it itself and later hands its
            // result code and intent back to the form.
            ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
            DealnowActivity dealnow = (DealnowActivity) AppStart.start(DealnowActivity.class, asked.intent);
            deal(dealnow, "已清理");
            shadowOf(form).receiveResult(asked.intent, shadowOf(dealnow).getResultCode(), shadowOf(dealnow).getResultIntent());
            // The form finishes only after its upload, so the server store can be read right after
            // this wait.
            await("the upload", form::isFinishing);

            List<JsonObject> sent = IssueReportTest.issues("岸边堆放垃圾");
            assertEquals(1, sent.size());
            assertEquals("V-350125-102", sent.get(0).get("villager_code").getAsString());
            assertEquals("201", sent.get(0).get("actor").getAsString());
            JsonObject dealt = sent.get(0).getAsJsonObject("dealnow");
            assertEquals("已清理", dealt.get("desc").getAsString());
            assertEquals(1, dealt.getAsJsonArray("files").size());
        } finally {
            location.destroy();
        }
    }

    @Test
    public void keepsAPatrolIssueDealsWithItAndDeletesIt() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        ServiceController<LocationService> location = IssueReportTest.fix();
        try {
            // A random patrol id keeps this test's kept issues apart from any stored by other
            // tests.
            String patrol = UUID.randomUUID().toString();
            // The upload type "inspect_upload" together with localInspectId makes the form keep
            // the issue with the patrol instead of sending it.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class).putExtra("issue_upload_type", "inspect_upload")
                    .putExtra("localInspectId", patrol).putExtra("lgtd", 118.921).putExtra("lttd", 25.871).putExtra("process_type", "问题上报");
            IssueActivity form = IssueReportTest.loaded((IssueActivity) AppStart.start(IssueActivity.class, open));
            ((EditText) form.findViewById(R.id.etDesc)).setText("排污口异常");
            pickVillage(form, 0);
            record(form, 0);
            button(form, "马上处理").performClick();
            // Here the form finishes at once and starts deal-now as a plain activity, not one
            // started for a result.
            assertTrue(form.isFinishing());
            DealnowActivity dealnow = (DealnowActivity) AppStart.next(form, Duration.ofSeconds(2));
            deal(dealnow, "已封堵");

            List<InspectIssue> kept = InspectIssue.queryByInspect(patrol);
            assertEquals(1, kept.size());
            // The issue is stored under the patrol and nothing has reached the server.
            assertTrue(IssueReportTest.issues("排污口异常").isEmpty());
            Activity detail = AppStart.start(IssueDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class).putExtra("issue_id", kept.get(0).id));
            assertEquals("排污口异常", ((TextView) detail.findViewById(R.id.tvDesc)).getText().toString());
            // Village 0 shows as 城峰村, and the dealing section is visible with its result while the
            // abSelf button is hidden.
            assertEquals("城峰村", ((TextView) detail.findViewById(R.id.tvPointName)).getText().toString());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.llPorcess).getVisibility());
            assertEquals("已封堵", ((TextView) detail.findViewById(R.id.tvProcessResult)).getText().toString());
            assertEquals(View.GONE, detail.findViewById(R.id.abSelf).getVisibility());

            detail.findViewById(R.id.abDelete).performClick();
            AppStart.idle(Duration.ofMillis(50));
            // The delete asks for confirmation in a ConfirmDialog; clicking its "确定" closes the
            // detail page and removes the kept issue.
            for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
                if (f instanceof ConfirmDialog) {
                    find(f.getView(), "确定").performClick();
                }
            }
            assertTrue(detail.isFinishing());
            assertTrue(InspectIssue.queryByInspect(patrol).isEmpty());
        } finally {
            location.destroy();
        }
    }
}
