/*
 * Drives the issue-report and daily-cleaning forms under Robolectric against an EcloudServer
 * started once for the class. Each test logs in and gives LocationService one fix by calling the
 * listener held in its private locationClient. It then opens the form by its DRouter route and
 * polls until the form's lists have loaded. Next it fills fields, hands back a recorder result and
 * clicks the submit button, then reads the stored records back from the server's store. The static
 * helpers share the server field and use AppStart.idle while polling so that queued work on the
 * main looper can run.
 */
package com.telrolia.module_ytinspect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.dialog.ConfirmDialog;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.module_ytinspect.issue.DailyCleanActivity;
import com.telrolia.module_ytinspect.issue.IssueActivity;
import com.telrolia.module_ytinspect.service.LocationService;
import com.telrolia.module_ytinspect.widget.spinner.MySpinner;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import util.LocationClientHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An issue is reported at a village near the fix with a photo and a video from the
 * recorder, a status ticked and a description, and sent to the server at once; without a village
 * or media the form refuses. A daily cleaning is recorded the same way from its own route.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueReportTest {
    /**
     * Shared by every test in the class. Nothing shown clears its store between tests, so lookups
     * filter on a description or a village code.
     */
    static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls until done holds or 20 s pass, then checks done once more. A timeout therefore fails
     * with the message what, and a condition that turns true on the last pass still passes.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // Each pass idles 50 ms and then sleeps 10 ms, so the condition is tried about every
            // 60 ms and work posted to the main looper gets to run between tries.
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The LocationService, given one fix near 城峰村 by the host's location client. */
    static ServiceController<LocationService> fix() throws Exception {
        // Gives every media source a 1000 ms duration, so any MediaPlayer prepared while the
        // service runs has media info in ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Cleared so that the await below can only pass on the fix given here.
        LocationService.currentLocation = null;
        // The service is created and started with a fresh random localInspectId, so each call
        // belongs to a new patrol id.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class,
                new Intent().putExtra("localInspectId", UUID.randomUUID().toString())).create().startCommand(0, 1);
        // The private field is reached by reflection so the fix can be delivered through the same
        // userListener the location SDK would call.
        Field client = LocationService.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        // The same point as the lttd and lgtd extras that both tests pass to the forms.
        fix.setLatitude(25.871);
        fix.setLongitude(118.921);
        fix.setAccuracy(8);
        fix.setCity("福州市");
        fix.setDistrict("永泰县");
        ((LocationClientHelper) client.get(location.get())).userListener.onLocationChanged(fix);
        // The listener may publish the fix later, so this waits for
        // LocationService.currentLocation rather than reading it at once.
        await("the fix", () -> LocationService.currentLocation != null);
        return location;
    }

    /** Opens the issue form by its route, once its villages, next steps and status groups have come. */
    static IssueActivity open(Intent extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the route starts the form from the application
        // context.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((com.didi.drouter.router.Request) DRouter.build("/ytinspect/issue").putExtras(extras.getExtras())).start(app);
        // The route only records a started intent on the shadow application. AppStart.start
        // launches that intent, and the result then waits in loaded until its lists are filled.
        return loaded((IssueActivity) AppStart.start(IssueActivity.class, shadowOf(app).getNextStartedActivity()));
    }

    /** The form once its villages, next steps (report, deal now, and assign: the org has people), status groups and media settings have come. */
    static IssueActivity loaded(IssueActivity issue) throws Exception {
        // All four conditions must hold together: three step buttons, the media label marked with
        // *, a village adapter and a status-group adapter. Clicking before any one of them is in
        // place would act on a form that is still loading.
        await("villages, steps, status and media settings", () -> ((ViewGroup) issue.findViewById(R.id.botLayout)).getChildCount() == 3
                && ((TextView) issue.findViewById(R.id.tvNeedMedia)).getText().toString().endsWith("*")
                && ((MySpinner) issue.findViewById(R.id.spPoint)).getAdapter() != null
                && ((ExpandableListView) issue.findViewById(R.id.epdlvStatusGroups)).getExpandableListAdapter() != null);
        return issue;
    }

    /**
     * The position indexes the villages loaded for the fix: in the tests below, 0 gives
     * villager_code V-350125-101 and 1 gives V-350125-102.
     */
    static void pickVillage(Activity form, int position) {
        MySpinner spinner = form.findViewById(R.id.spPoint);
        // The same selection is set twice in a row.
        spinner.setSelection(position);
        spinner.setSelection(position);
    }

    /** The recorder hands back a file it wrote: a photo (type 0) or a video (type 1). */
    static void record(Activity form, int type) throws Exception {
        // Measuring and laying out the list makes the RecyclerView bind view holders. Without
        // this, findViewHolderForAdapterPosition finds nothing to click.
        RecyclerView media = form.findViewById(R.id.recMediaList);
        media.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        media.layout(0, 0, 1080, 1600);
        // Clicks the last adapter position. The next lines require that click to have started
        // RecordActivity for a result.
        media.findViewHolderForAdapterPosition(media.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The extension follows type: 0 gives .jpg and 1 gives .mp4.
        File file = new File(form.getCacheDir(), UUID.randomUUID() + (type == 0 ? ".jpg" : ".mp4"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The same 8×8 JPEG bytes are written for both types. Only the file name and the type
            // extra tell the form which kind it got.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the file back as the recorder's OK result, with the type and path extras the form
        // reads.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("type", type).putExtra("path", file.getAbsolutePath()));
    }

    /**
     * Searches only botLayout for an exact label. If the label is absent, the test fails with that
     * label as its message.
     */
    static View button(Activity form, String text) {
        View found = find(form.findViewById(R.id.botLayout), text);
        assertNotNull(text, found);
        return found;
    }

    /**
     * Idles first so that a dialog shown by the preceding click is attached. The first
     * ConfirmDialog found is dismissed before its message is returned, so the next call will not
     * find it again. Returns null when there is none.
     */
    static String dialogText(FragmentActivity activity) {
        AppStart.idle(Duration.ofMillis(50));
        // Scans the fragments in the order the support FragmentManager returns them.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                ((ConfirmDialog) f).dismissAllowingStateLoss();
                return ((ConfirmDialog) f).message;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string. contentEquals compares characters, so styled text still matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches ytIssues records by their description field. Each test uses its own description,
     * which keeps its records apart from the others.
     */
    static List<JsonObject> issues(String description) {
        return server.store.all("ytIssues", r -> description.equals(r.get("description").getAsString()));
    }

    @Test
    public void reportsAnIssueWithAPhotoAndAVideo() throws Exception {
        // Logs in first; the fix, the routes and the stored record all come after it.
        Session.login("13800000001", "Patrol@2024");
        ServiceController<LocationService> location = fix();
        // The finally block destroys the location service even when an assertion fails, so a
        // running service does not carry into later tests.
        try {
            // Opens the form with the fix's coordinates and process_type 问题上报.
            IssueActivity form = open(new Intent().putExtra("lgtd", 118.921).putExtra("lttd", 25.871).putExtra("process_type", "问题上报"));
            ((EditText) form.findViewById(R.id.etDesc)).setText("河面有漂浮垃圾");

            // no village yet: refused
            button(form, "上报").performClick();
            // With neither a village nor media, the village message comes first, so the village is
            // checked before the media.
            assertEquals(form.getString(R.string.ytinspect_issue_no_area_code), dialogText(form));
            // Only the village is set here, so the next refusal can only be about media.
            pickVillage(form, 0);
            // the org asks for media: refused without
            button(form, "上报").performClick();
            assertEquals(form.getString(R.string.ytinspect_issue_no_media), dialogText(form));
            // Neither refusal reached the server.
            assertTrue(issues("河面有漂浮垃圾").isEmpty());

            // A photo is recorded and then a video. The files assertions below show that the
            // stored files keep the order in which they were recorded.
            record(form, 0);
            record(form, 1);
            // The status list is measured and laid out for the same reason as the media list, so
            // that its item views exist and can be found and clicked.
            ExpandableListView status = form.findViewById(R.id.epdlvStatusGroups);
            status.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            status.layout(0, 0, 1080, 1600);
            // Ticks one status item by its label.
            find(status, "违章搭建").performClick();
            button(form, "上报").performClick();
            // The form finishes only after the upload, so its finishing marks the end of the send.
            await("the upload", () -> form.isFinishing());

            List<JsonObject> sent = issues("河面有漂浮垃圾");
            assertEquals(1, sent.size());
            JsonObject issue = sent.get(0);
            assertEquals("V-350125-101", issue.get("villager_code").getAsString());
            assertEquals("200", issue.get("actor").getAsString());
            // The status field holds JSON text, and the ticked item appears in it with checked set
            // to true.
            assertTrue(issue.get("status").getAsString().contains("{\"name\":\"违章搭建\",\"checked\":true}"));
            // Two files, one for each record call. The one at index 1 is the video (type 1).
            assertEquals(2, issue.getAsJsonArray("files").size());
            assertEquals(1, issue.getAsJsonArray("files").get(1).getAsJsonObject().get("type").getAsInt());
        } finally {
            location.destroy();
        }
    }

    @Test
    public void recordsADailyCleaning() throws Exception {
        // Same login and fix as the issue test; the daily form is reached by its own route.
        Session.login("13800000001", "Patrol@2024");
        ServiceController<LocationService> location = fix();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Bundle extras = new Bundle();
            extras.putDouble("lgtd", 118.921);
            extras.putDouble("lttd", 25.871);
            // The extras are built in a Bundle here, while the issue test builds them in an
            // Intent.
            extras.putString("process_type", "日常清洁");
            ((com.didi.drouter.router.Request) DRouter.build("/ytinspect/dailyClean").putExtras(extras)).start(app);
            DailyCleanActivity form = (DailyCleanActivity) AppStart.start(DailyCleanActivity.class, shadowOf(app).getNextStartedActivity());
            // The same wait as loaded, less the status-group adapter.
            await("villages, steps, status and media settings", () -> ((ViewGroup) form.findViewById(R.id.botLayout)).getChildCount() == 3
                    && ((TextView) form.findViewById(R.id.tvNeedMedia)).getText().toString().endsWith("*")
                    && ((MySpinner) form.findViewById(R.id.spPoint)).getAdapter() != null);
            // Position 1 selects village V-350125-102, the code looked up below.
            pickVillage(form, 1);
            // A single photo is enough to pass the media rule that the label marks as required.
            record(form, 0);
            button(form, "上报").performClick();
            await("the upload", form::isFinishing);

            // No description is entered on this form, so the record is found by its village code.
            List<JsonObject> sent = server.store.all("ytIssues", r -> "V-350125-102".equals(r.get("villager_code").getAsString()));
            assertEquals(1, sent.size());
            assertEquals(1, sent.get(0).getAsJsonArray("files").size());
        } finally {
            location.destroy();
        }
    }
}
