/*
 * Drives a patrol on the map through the issue form in Robolectric and checks both the local
 * database and the reports that the EcloudServer receives. openPatrol reuses StartPatrolTest to
 * reach a running patrol screen. openIssue, fill and withText then work the issue form.
 * uploadAndFind ends the patrol, uploads it from the cache tab and looks the report up on the
 * server by its description. One server serves the whole class, and SnapshotTest and
 * StartPatrolTest reuse await, withText and openPatrol from here.
 */
package com.telrolia.module_tornezo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.AppStart;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.assign.AssignActivity;
import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.dealnow.DealnowActivity;
import com.telrolia.module_tornezo.detail.IssueDetailActivity;
import com.telrolia.module_tornezo.inspect.InspectActivity;
import com.telrolia.module_tornezo.issue.IssueActivity;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import actorlist.ActorFragment;
import app.inspect.IssueRepository;
import app.inspect.ProcessStore;
import app.inspect.TaskRepository;
import media.MediaItemWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * During a patrol on the map (from the menu 地图巡河) an issue is reported with its type and description and
 * handed on (reported, assigned or dealt with now), and its marker opens its detail; uploading the patrol gives the server the
 * issues with how each was handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolIssueTest {
    /**
     * One server for the whole class; its store holds the reports that uploadAndFind and the tests
     * read back.
     */
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls done for up to 30 s of wall-clock time, calling AppStart.idle with 50 ms and sleeping
     * 10 ms each round. The condition is checked once more for the assertion, so a condition that
     * turns true on the last round still passes. On timeout the failure message is what.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A patrol on the map of the reach 中河城关段, started from the workbench menu 地图巡河; its LocationService has a fix. */
    static InspectActivity openPatrol() throws Exception {
        // Granted first, since the start page asks for location as it opens; StartPatrolTest's own
        // @Before grants the same but does not run for this class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // open() deletes the user's earlier patrols, so each test here starts a fresh patrol.
        return StartPatrolTest.startPatrol(StartPatrolTest.open());
    }

    static View withText(View root, String text) {
        // Searches every TextView under root depth-first and returns the first whose text equals
        // text; contentEquals compares the characters whatever CharSequence type getText returns.
        for (TextView t : StartPatrolTest.texts(root, new ArrayList<>())) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        // The failure names the missing text, so a changed label shows up directly in the test
        // report.
        throw new AssertionError("no " + text);
    }

    /** Opens the issue form from the patrol, once its types and next steps have come. */
    static IssueActivity openIssue(InspectActivity patrol) throws Exception {
        // The patrol's issue button starts IssueActivity; AppStart.next is given up to 5 s to
        // yield it.
        patrol.findViewById(R.id.tornezo_inspect_issue).performClick();
        IssueActivity issue = (IssueActivity) AppStart.next(patrol, Duration.ofSeconds(5));
        // The form counts as ready once actorAdapter is set and R.id.i holds three children; fill
        // and the button lookups inside R.id.i come after this.
        await("types and next steps", () -> issue.actorAdapter != null
                && ((ViewGroup) issue.findViewById(R.id.i)).getChildCount() == 3);
        return issue;
    }

    static void fill(IssueActivity issue, String type, String description) {
        // R.id.r holds the issue types; it is measured and laid out at 1080 x 1600 so its rows
        // exist to be searched, and the click then goes to the type label's parent row rather than
        // the label itself.
        View types = issue.findViewById(R.id.r);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1600);
        ((View) withText(types, type).getParent()).performClick();
        // The description goes straight into descriptionEdit; an empty string leaves the form
        // without one, which keepsTheFormUntilTypeAndDescriptionAreGiven relies on.
        issue.descriptionEdit.setText(description);
    }

    private static List<InspectIssue> issues(InspectActivity patrol) {
        // The issues saved locally under the patrol's localInspectId.
        return IssueRepository.findByInspectId(patrol.localInspectId);
    }

    /** Ends the patrol on its screen; the cache tab of 地图巡河 then lists it. */
    static Activity endAndOpenCache(InspectActivity patrol) throws Exception {
        // Kept for the await, which reads the task from TaskRepository until its endTime is set.
        String id = patrol.localInspectId;
        patrol.findViewById(R.id.tornezo_inspect_end).performClick();
        // endTime stays 0 while the patrol is not ended, so a patrol whose end is refused would
        // time out here.
        await("the end", () -> TaskRepository.getTask(id).endTime > 0);
        // back on the main screen, the menu again
        Activity start = AppStart.openMenu(StartPatrolTest.main, "地图巡河");
        ((com.google.android.material.tabs.TabLayout) start.findViewById(R.id.a0)).getTabAt(1).select();
        // Exactly one row is expected in the cache tab, index 1; this holds because open() deleted
        // the user's earlier patrols.
        await("the cached patrol", () -> StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildCount() == 1);
        return start;
    }

    /** Ends the patrol, opens it from the cache tab and uploads it; the report of that note. */
    static JsonObject uploadAndFind(InspectActivity patrol, String note) throws Exception {
        // Read first, since the task is looked up again by this id after the patrol screen is
        // left.
        String id = patrol.localInspectId;
        Activity start = endAndOpenCache(patrol);
        // The only cached row is the patrol just ended.
        StartPatrolTest.laidOut(start.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity detail = AppStart.next(start, Duration.ofSeconds(5));
        // R.id.h on the cached patrol's detail starts the upload; the await then waits until
        // TaskRepository no longer has the task.
        detail.findViewById(R.id.h).performClick();
        await("the upload", () -> TaskRepository.getTask(id) == null);
        // Reports are matched by signin_note, which holds the issue's description, so the
        // descriptions used across the tests must not repeat.
        return server.store.first("tornezo.reports", r -> r.has("signin_note") && note.equals(r.get("signin_note").getAsString()));
    }

    @Test
    public void reportsAndAssignsIssuesThatTheServerListsBack() throws Exception {
        InspectActivity patrol = openPatrol();
        IssueActivity report = openIssue(patrol);
        fill(report, "蓝藻", "河面有大片蓝藻");
        // 上报 hands the issue on as reported, and the form is expected to finish after saving it.
        withText(report.findViewById(R.id.i), "上报").performClick();
        await("the reported issue", () -> issues(patrol).size() == 1 && report.isFinishing());
        InspectIssue saved = issues(patrol).get(0);
        // The local record keeps 上报 as processType, and addr is the address that
        // StartPatrolTest.fix gave the fix.
        assertEquals("上报", saved.processType);
        assertEquals("福州市鼓楼区", saved.addr);

        IssueActivity assign = openIssue(patrol);
        fill(assign, "违法倾倒", "岸边有建筑垃圾");
        // 指派 does not save at once: the form first asks AssignActivity for a person, for a result.
        withText(assign.findViewById(R.id.i), "指派").performClick();
        ShadowActivity.IntentForResult toAssign = shadowOf(assign).getNextStartedActivityForResult();
        // The recorded request is taken from the shadow and AssignActivity is started by hand with
        // its intent, since Robolectric only records the start.
        AssignActivity people = (AssignActivity) AppStart.start(AssignActivity.class, toAssign.intent);
        ActorFragment page = (ActorFragment) people.pagerAdapter.getFragments().get(0);
        ListView list = page.listView;
        // Clicks the row at position 1, id 1, in the list of the first page, choosing one person.
        list.performItemClick(list, 1, 1);
        // R.id.n confirms the choice, after which AssignActivity must be finishing with its result
        // intent set.
        people.findViewById(R.id.n).performClick();
        assertTrue(people.isFinishing());
        // The result is handed back to the form as if AssignActivity had returned; only then does
        // the form save the second issue.
        shadowOf(assign).receiveResult(toAssign.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        await("the assigned issue", () -> issues(patrol).size() == 2 && assign.isFinishing());

        // The server names the handing-on differently from the app: 上报 arrives as 部门, while 指派
        // arrives unchanged.
        JsonObject reported = uploadAndFind(patrol, "河面有大片蓝藻");
        assertEquals("部门", reported.get("process_type").getAsString());
        // status is matched as JSON text and must contain algae.
        assertTrue(reported.get("status").toString().contains("algae"));
        JsonObject assigned = server.store.first("tornezo.reports", r -> r.has("signin_note")
                && "岸边有建筑垃圾".equals(r.get("signin_note").getAsString()));
        assertEquals("指派", assigned.get("process_type").getAsString());
        // assigned_to must name the person chosen at position 1 of the list.
        assertTrue(assigned.get("assigned_to").toString().contains("赵干事"));
    }

    @Test
    public void dealsWithAnIssueNowAndSendsWhatWasDone() throws Exception {
        InspectActivity patrol = openPatrol();
        IssueActivity issue = openIssue(patrol);
        fill(issue, "水面漂浮物", "水面有塑料瓶");
        // 马上处理 opens DealnowActivity for the issue instead of only closing the form.
        withText(issue.findViewById(R.id.i), "马上处理").performClick();
        DealnowActivity deal = (DealnowActivity) AppStart.next(issue, Duration.ofSeconds(5));
        // The issue id comes from the deal screen, because the process record is looked up by it.
        String issueId = deal.issueId;
        deal.descriptionInput.setText("已打捞干净");
        deal.findViewById(R.id.b).performClick();
        // Saving what was done must store a process record for the issue and close the deal
        // screen.
        await("what was done", () -> ProcessStore.findProcessByIssueId(issueId) != null && deal.isFinishing());
        // Once dealt with, the issue's processType is 自行处理, not the button's text.
        assertEquals("自行处理", IssueRepository.findById(issueId).processType);

        // the issue's marker on the map opens its detail
        patrol.presenter.loadRecords(patrol.localInspectId);
        // loadRecords is called by hand so the markers are rebuilt; one issue gives one marker.
        await("the issue on the map", () -> patrol.issueMarkers.size() == 1);
        // The marker click is called directly on the activity, as the map would call it.
        patrol.onMarkerClick(patrol.issueMarkers.get(0));
        IssueDetailActivity detail = (IssueDetailActivity) AppStart.next(patrol, Duration.ofSeconds(5));
        // R.id.d0 shows the issue's description once the detail has loaded.
        await("the detail", () -> "水面有塑料瓶".contentEquals(((TextView) detail.findViewById(R.id.d0)).getText()));

        JsonObject sent = uploadAndFind(patrol, "水面有塑料瓶");
        // The server receives 个人 as process_type and the deal text under dealnow.desc.
        assertEquals("个人", sent.get("process_type").getAsString());
        assertEquals("已打捞干净", sent.getAsJsonObject("dealnow").get("desc").getAsString());
    }

    /** A video from the recorder that the form asks for; the host's decoder gives its frame. */
    private static PublishMediaItem video(Activity form, Runnable add, List<PublishMediaItem> items) throws Exception {
        // add makes the form start an activity for result and one plain start.
        add.run();
        // The for-result request, whose intent the result below answers.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity(); // the recorder, answered here
        // A 4-byte file with a random name in the cache dir; the frame comes from the data source
        // that the test registers for every file descriptor, not from this content.
        File file = new File(form.getCacheDir(), UUID.randomUUID() + ".mp4");
        Files.write(file.toPath(), new byte[] {0, 0, 0, 8});
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("mediaItemWrapper", new MediaItemWrapper(1, file.getAbsolutePath())));
        // items is the form's own list, so the helper waits until the video shows in it; exactly
        // one item is expected.
        await("the video", () -> items.size() == 1);
        return items.get(0);
    }

    @Test
    public void keepsAThumbnailOfEachRecordedVideo() throws Exception {
        // Gives the app an external storage directory before the forms run.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // the host's decoder gives a frame of any recorded video
        DataSource.setFileDescriptorTransform((fd, offset) -> "recorded");
        // An 8 x 8 frame at time 1 for that source, from which the thumbnails are made.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("recorded"), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        IssueActivity issue = openIssue(openPatrol());
        // The issue form adds media through onAddClick, and its mediaAdapter's item list receives
        // the video.
        PublishMediaItem reported = video(issue, issue::onAddClick, issue.mediaAdapter.getItemList());
        // The thumbnail path must name a real file on disk.
        assertTrue(new File(reported.thumbImagePath).isFile());

        fill(issue, "水面漂浮物", "水面有塑料瓶");
        withText(issue.findViewById(R.id.i), "马上处理").performClick();
        DealnowActivity deal = (DealnowActivity) AppStart.next(issue, Duration.ofSeconds(5));
        // The same helper drives the deal screen, whose adapter lists its items through getItems.
        PublishMediaItem dealt = video(deal, deal::onAddClick, deal.mediaAdapter.getItems());
        assertTrue(new File(dealt.thumbImagePath).isFile());

        // a second tap on the delete icon before the grid is laid out again deletes nothing more
        View delete = StartPatrolTest.laidOut(deal.findViewById(R.id.T)).getChildAt(0).findViewById(R.id.x);
        delete.performClick();
        delete.performClick();
        // One video was added, so one delete empties the list; the second click on the same icon
        // must leave it empty.
        assertTrue(deal.mediaAdapter.getItems().isEmpty());
    }

    @Test
    public void keepsTheFormUntilTypeAndDescriptionAreGiven() throws Exception {
        InspectActivity patrol = openPatrol();
        IssueActivity issue = openIssue(patrol);
        // A description but no type.
        issue.descriptionEdit.setText("没有选类型");
        withText(issue.findViewById(R.id.i), "上报").performClick();
        AppStart.idle(Duration.ofMillis(300));
        // The refused submit leaves a MessageDialog as the form's first fragment.
        assertTrue(issue.getSupportFragmentManager().getFragments().get(0) instanceof dialog.MessageDialog);

        // Now a type but an empty description.
        fill(issue, "蓝藻", "");
        withText(issue.findViewById(R.id.i), "上报").performClick();
        AppStart.idle(Duration.ofMillis(300));
        // Neither attempt saved an issue.
        assertTrue(issues(patrol).isEmpty());
        // The form stays open, and a second fragment has joined the first dialog.
        assertTrue(!issue.isFinishing() && issue.getSupportFragmentManager().getFragments().size() == 2);
    }
}
