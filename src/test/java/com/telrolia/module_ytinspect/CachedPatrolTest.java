package com.telrolia.module_ytinspect;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.telrolia.dialog.ConfirmDialog;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_ytinspect.database.AppDatabase;
import com.telrolia.module_ytinspect.database.dao.InspectLogDao;
import com.telrolia.module_ytinspect.database.dao.TrajectoryDao;
import com.telrolia.module_ytinspect.database.entity.InspectLog;
import com.telrolia.module_ytinspect.service.DeleteService;
import com.telrolia.module_ytinspect.start.cache.CacheActivity;
import com.telrolia.module_ytinspect.start.cache.detail.CacheDetailActivity;

import ecloud.server.EcloudServer;
import ecloud.server.Store;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import entity.InspectRecord;
import util.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: /ytinspect/cache lists the patrols whose upload has not finished; one is deleted from the
 * list, the other is opened and uploaded from its detail page, after which the server holds its
 * track and the record waits for DeleteService.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPatrolTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what + " " + server.log, done.getAsBoolean());
    }

    /** A patrol kept on the device with a track of the given fixes, never sent. */
    private static String patrol(String title, int fixes) throws Exception {
        InspectLog log = new InspectLog();
        log.id = UUID.randomUUID().toString();
        log.userId = AppConfig.getUserId();
        log.userName = AppConfig.getUserName();
        log.activityId = "V-350125-101";
        log.beginTime = System.currentTimeMillis() - 3600_000;
        InspectLogDao.insert(log);
        for (int i = 0; i < fixes; i++) {
            TrajectoryDao.appendPoint(log.id, log.userId, new JSONObject().put("lgtd", 118.92).put("lttd", 25.87 + 0.001 * i)
                    .put("time", log.beginTime + i * 60_000L).put("accuracy", 8.0));
        }
        InspectRecord record = new InspectRecord();
        record.id = log.id;
        record.userId = log.userId;
        record.orgId = AppConfig.getOrgId();
        record.title = title;
        record.startTime = log.beginTime;
        record.endTime = log.beginTime + 1800_000;
        record.content = "{\"distance\":0.3}";
        AppDatabase.getInstance().inspectRecordDao().insert(record);
        return log.id;
    }

    private static RecyclerView list(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    private static View row(FragmentActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the text view under v that shows the text. */
    private static void click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                click(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void deletesOneCachedPatrolAndUploadsTheOther() throws Exception {
        Session.login("13800000001", "Patrol@2024");
        for (InspectRecord r : AppDatabase.getInstance().inspectRecordDao().queryCached(AppConfig.getUserId(), AppConfig.getOrgId())) {
            AppDatabase.getInstance().inspectRecordDao().delete(r.id);
        }
        String kept = patrol("城峰村", 3);
        String dropped = patrol("樟城村", 1);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("/ytinspect/cache").start(app);
        FragmentActivity cache = (FragmentActivity) AppStart.start(CacheActivity.class, shadowOf(app).getNextStartedActivity());
        await("both cached patrols", () -> list(cache).getChildCount() == 2);

        row(cache, "樟城村").findViewById(R.id.tvDelete).performClick();
        AppStart.idle(Duration.ofMillis(200));
        for (Fragment page : cache.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof ConfirmDialog) {
                    click(f.getView(), cache.getString(R.string.base_ok));
                }
            }
        }
        await("the deleted row goes", () -> list(cache).getChildCount() == 1);
        assertNull(AppDatabase.getInstance().inspectRecordDao().queryById(dropped));
        assertNull(InspectLogDao.queryById(dropped));

        row(cache, "城峰村").performClick();
        Intent open = shadowOf(cache).getNextStartedActivity();
        assertEquals(kept, open.getStringExtra("localInspectId"));
        FragmentActivity detail = (FragmentActivity) AppStart.start(CacheDetailActivity.class, open);
        await("the record's summary", () -> "城峰村".contentEquals(((TextView) detail.findViewById(R.id.bottomSheet).findViewById(R.id.tvTitle)).getText()));
        detail.findViewById(R.id.atvUpload).performClick();
        await("the upload", () -> AppDatabase.getInstance().inspectRecordDao().queryById(kept).uploaded);
        await("the detail closes", detail::isFinishing);

        String inspectId = InspectLogDao.queryById(kept).inspectId;
        JsonObject sent = server.store.first("ytInspects", r -> Store.str(r, "inspect_id").equals(inspectId));
        assertEquals(3, sent.getAsJsonArray("path").size());
        assertEquals("V-350125-101", Store.str(sent, "activity_id"));
        // DeleteService then sends the record's info to its server patrol and removes it here
        org.robolectric.Robolectric.buildIntentService(DeleteService.class, new Intent()).create().handleIntent();
        assertNull(AppDatabase.getInstance().inspectRecordDao().queryById(kept));
        assertEquals("{\"distance\":0.3}", Store.str(sent, "content"));
    }
}
