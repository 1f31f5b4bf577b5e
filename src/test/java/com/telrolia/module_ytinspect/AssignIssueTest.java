/*
 * Drives an issue report with an assignee from start to end against a local server. After logging
 * in to an org and starting a location fix, the test routes to the issue form with coordinates and
 * waits for its server-loaded settings. It then fills in the form, taps the assign button, and
 * runs the assign screen from the recorded request-for-result intent. The pager is laid out by
 * hand, an empty confirm is checked for refusal, and one person is chosen. The result is fed back
 * to the form, and the test checks the single issue the server stored, including actor, assignee
 * and file count.
 */
package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.assign.AssignActivity;
import com.telrolia.module_ytinspect.issue.IssueActivity;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.widget.spinner.MySpinner;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import actorlist.ActorFragment;
import assignpage.ActorPagerAdapter;

import static com.telrolia.module_ytinspect.IssueReportTest.await;
import static com.telrolia.module_ytinspect.IssueReportTest.button;
import static com.telrolia.module_ytinspect.IssueReportTest.pickVillage;
import static com.telrolia.module_ytinspect.IssueReportTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assign: in an org with people to assign to, the issue form offers "指派"; the assign page
 * lists the org's people by group, refuses to confirm with nobody chosen, and hands the person
 * chosen back to the form, which sends the issue with its assignee.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignIssueTest {
    /**
     * The server is kept in IssueReportTest's static field rather than one of this class, and both
     * start and stop go through it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        IssueReportTest.server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        IssueReportTest.server.stop();
    }

    @Test
    public void assignsAnIssueToAPersonOfTheOrg() throws Exception {
        // The third argument selects the org the form loads its people and settings from.
        Session.login("13800000002", "Patrol@2024", "xs-river");
        // A fix from the location service is kept running for the whole test. The finally block
        // destroys it even when an assertion fails.
        ServiceController<LocationService> location = IssueReportTest.fix();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Robolectric records started activities instead of launching them, so the routed
            // intent is picked up and the form is built from it.
            Bundle extras = new Bundle();
            extras.putDouble("lgtd", 118.921);
            extras.putDouble("lttd", 25.871);
            extras.putString("process_type", "问题上报");
            ((com.didi.drouter.router.Request) DRouter.build("/ytinspect/issue").putExtras(extras)).start(app);
            IssueActivity form = (IssueActivity) AppStart.start(IssueActivity.class, shadowOf(app).getNextStartedActivity());
            // Waits until all four server-loaded parts are in place: three bottom buttons, the
            // media label's trailing "*", the village spinner's adapter and the status group
            // adapter.
            await("villages, steps with assign, status and media settings", () -> ((ViewGroup) form.findViewById(R.id.botLayout)).getChildCount() == 3
                    && ((TextView) form.findViewById(R.id.tvNeedMedia)).getText().toString().endsWith("*")
                    && ((MySpinner) form.findViewById(R.id.spPoint)).getAdapter() != null
                    && ((ExpandableListView) form.findViewById(R.id.epdlvStatusGroups)).getExpandableListAdapter() != null);
            ((EditText) form.findViewById(R.id.etDesc)).setText("河道被占用需交办");
            pickVillage(form, 0);
            record(form, 0);
            button(form, "指派").performClick();
            // The assign button starts its screen for a result, with request code 104.
            ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(104, asked.requestCode);
            Activity assign = AppStart.start(AssignActivity.class, asked.intent);
            ViewPager pages = assign.findViewById(R.id.vpActor);
            // The pager is measured and laid out at 1080 by 1600 so that it creates its page
            // fragments before the tabs are read.
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 1600);
            AppStart.idle(Duration.ofMillis(50));
            assertEquals("河长", pages.getAdapter().getPageTitle(0).toString());
            assertEquals(2, pages.getAdapter().getCount());

            // nobody chosen: refused, the page stays
            assign.findViewById(R.id.btnSelected).performClick();
            assertEquals("请选择指派人员！", ShadowToast.getTextOfLatestToast());
            assertFalse(assign.isFinishing());

            ActorFragment chiefs = (ActorFragment) ((ActorPagerAdapter) pages.getAdapter()).getFragments().get(0);
            assertEquals("陈镇河长", chiefs.listView.getAdapter().getItem(1));
            // Chooses list position 1, whose label was just checked, as the assignee.
            chiefs.listView.performItemClick(null, 1, 1);
            assign.findViewById(R.id.btnSelected).performClick();
            assertTrue(assign.isFinishing());
            // Robolectric does not return the result on its own, so it is handed to the form here.
            // The form then uploads and finishes.
            shadowOf(form).receiveResult(asked.intent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
            await("the upload", form::isFinishing);

            // The issue is found by its description, and exactly one must have been sent.
            List<JsonObject> sent = IssueReportTest.issues("河道被占用需交办");
            assertEquals(1, sent.size());
            // The actor value, the chosen person's id, and one file from the earlier recording
            // must all be present.
            assertEquals("100", sent.get(0).get("actor").getAsString());
            assertEquals("u2101", sent.get(0).getAsJsonObject("assigned_to").get("id").getAsString());
            assertEquals(1, sent.get(0).getAsJsonArray("files").size());
        } finally {
            // Stops the location service whatever happened above.
            location.destroy();
        }
    }
}
