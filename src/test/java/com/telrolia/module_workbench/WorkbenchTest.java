/*
 * Tests the workbench module under Robolectric with native graphics, against one local server that
 * is started before the first test and stopped after the last. The first test resolves the
 * workbench route to a fragment class and hosts that fragment itself. It waits for the
 * unread-count request, then checks the visible texts, one menu badge and the provider's total,
 * and opens a sub-group. The second test opens each seeded menu from the main screen and checks
 * which activity appears. The third test writes a version-2 menu database by hand and checks that
 * MenuStore upgrades it without losing rows.
 */
package com.telrolia.module_workbench;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloudbase.iprovider.IWorkbenchBadgeProvider;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.bootstrap.AppUtils;
import menudata.MenuStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The workbench tab (/workbench/entry), its menu sub-groups and unread counts, against the server
 * stand-in; and the menu store's upgrade through the workbench migrations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkbenchTest {
    /**
     * Shared by every test in the class; tests read its log and base URL.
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
     * Polls until the condition holds or the time runs out, returning silently either way, so
     * callers assert afterwards. Each round lets AppStart.idle run for 100 ms and then sleeps 30
     * ms so work on other threads can finish. Passing a condition that is always false turns it
     * into a fixed pause for the full time, as in the 800 ms wait below.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        // The deadline is measured on the wall clock. With 3000 the loop stops about 3 s later,
        // plus at most one unfinished round.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller's next assertion decides the
                // outcome.
                return;
            }
        }
    }

    /** Menus by group with their unread counts, the tab's total, and a sub-group opened from its menu. */
    @Test
    public void menusBadgesAndSubGroup() throws Exception {
        // The route resolution and the fragment below run under this logged-in session.
        Session.login("13800000001", "Patrol@2024");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Class<?>> target = new AtomicReference<>();
        // The callback only records the target class. The test then builds and attaches the
        // fragment itself instead of letting the router start anything.
        AppUtils.route("/workbench/entry").start(host, result -> target.set(result.getRouterClass()));
        waitFor(() -> target.get() != null, 3000);
        assertNotNull("no target for /workbench/entry", target.get());
        // The target needs a public no-argument constructor, and the result is cast to Fragment.
        AtomicReference<Fragment> fragment = new AtomicReference<>((Fragment) target.get().getConstructor().newInstance());
        // commitNow attaches the fragment synchronously, so its view exists before the waits
        // start.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment.get()).commitNow();
        // Waits until the server has logged the unread-count request. The fixed 800 ms pause that
        // follows gives the response time to reach the views.
        waitFor(() -> server.log.stream().anyMatch(l -> l.contains("/workbench/unReadCountList")), 5000);
        waitFor(() -> false, 800);

        List<String> texts = AppStart.capture(host, "workbench");
        assertTrue(texts.toString(), texts.containsAll(List.of("巡河", "巡河记录", "通知公告", "工具", "常用工具")));
        // This menu belongs to a sub-group and must appear only after that group is opened, which
        // is checked at the end of the test.
        assertFalse("a sub-group's menu shows at the top level", texts.contains("巡河指南"));
        View content = host.findViewById(android.R.id.content);
        // The badge view is a sibling of the label, so the item is found as the label's parent.
        View noticeItem = (View) AppStart.findText(content, "通知公告").getParent();
        assertEquals("2", ((TextView) noticeItem.findViewById(R.id.workbench_menu_badge)).getText().toString());

        // the tab's total comes from the stored counts
        IWorkbenchBadgeProvider provider = AppUtils.create(IWorkbenchBadgeProvider.class).setAlias("/workbench/badgeService").getService();
        // blockingFirst waits for the provider's first emission, a total of 3 taken from the
        // stored counts.
        assertEquals(Integer.valueOf(3), provider.fetchTotalBadgeCount().blockingFirst());

        ((View) AppStart.findText(content, "常用工具").getParent()).performClick();
        // Waits up to 5 s for the next activity started from the host.
        Activity group = AppStart.next(host, Duration.ofSeconds(5));
        assertNotNull("the group menu opened nothing", group);
        assertEquals("com.telrolia.module_workbench.subgroup.SubGroupActivity", group.getClass().getName());
        waitFor(() -> false, 500);
        List<String> groupTexts = AppStart.capture(group, "workbench-subgroup");
        assertTrue(groupTexts.toString(), groupTexts.containsAll(List.of("常用工具", "巡河指南", "河湖地图")));
    }

    /**
     * From the start: each module's seeded menu opens its screen, a web menu gets the server's
     * address, and a menu whose route is a tab page (a fragment) says that it cannot be opened.
     */
    @Test
    public void eachModuleOpensFromItsMenu() throws Exception {
        // A LinkedHashMap keeps insertion order, so the menus open in the order listed. Each
        // opened screen is finished before the next one opens.
        Activity main = AppStart.mainScreen("13800000001");
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("签到巡河", "com.telrolia.module_signin.signin.SigninActivity");
        screens.put("地图巡河", "com.telrolia.module_tornezo.start.StartActivity");
        screens.put("巡查巡河", "com.telrolia.module_ytinspect.start.StartActivity");
        screens.put("打卡巡河", "com.telrolia.inspect_for_bralabex.homepage.view.activity.BralaBexHomePageActivity");
        screens.put("打卡巡查", "com.telrolia.inspect_for_bralabex.homepage.view.activity.BralaBexSingleHomeActivity");
        screens.put("点位巡检", "com.telrolia.patrolcore.homepage.view.activity.PatrolHomeActivity");
        screens.put("通讯录", "com.telrolia.module_contacts.dep.DepActivity");
        screens.put("视频会商", "com.telrolia.module_qvideo.group.QvideoGroupActivity");
        screens.put("河湖知识", "com.telrolia.ecloudbase.web.ECloudWebActivity");
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            Activity opened = AppStart.openMenu(main, screen.getKey());
            assertNotNull(screen.getKey() + " opened nothing", opened);
            assertEquals(screen.getValue(), opened.getClass().getName());
            if ("河湖知识".equals(screen.getKey())) {
                // The web screen's url extra must be the server's base URL followed by the guide
                // path.
                assertEquals(server.baseUrl() + "/ecloud/h5/guide.html", opened.getIntent().getStringExtra("url"));
            }
            opened.finish();
        }
        // This menu's route is a tab page, so opening it yields no activity and shows the failure
        // toast checked next.
        assertNull(AppStart.openMenu(main, "巡河记录"));
        assertEquals("页面打开失败", ShadowToast.getTextOfLatestToast());
    }

    /** A store of version 2 (before badgeCount) keeps its menus on upgrade and gains the badge column. */
    @Test
    public void storeUpgradeAddsBadgeColumnAndKeepsMenus() {
        // The test writes this file itself before MenuStore reads it, and creates the parent
        // folder first.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("workbench.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-2 schema, which has no badgeCount column.
        old.execSQL("CREATE TABLE 'workbenchmenu' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'appId' TEXT, 'depId' TEXT, 'groupId' TEXT, 'groupName' TEXT, 'groupSort' INTEGER NOT NULL, 'menuId' TEXT, 'menuParentId' TEXT, 'iconUrl' TEXT, 'name' TEXT, 'route' TEXT, 'url' TEXT, 'menuType' INTEGER NOT NULL, 'menuSort' INTEGER NOT NULL, 'andPkg' TEXT, 'andApkUrl' TEXT, 'andScheme' TEXT, 'userId' TEXT, 'status' INTEGER NOT NULL)");
        ContentValues row = new ContentValues();
        row.put("appId", "ecloud");
        row.put("depId", "hz-river");
        row.put("userId", "u1001");
        row.put("groupId", "g1");
        row.put("groupSort", 1);
        row.put("menuId", "w-patrol");
        row.put("name", "巡河记录");
        row.put("menuType", 0);
        row.put("menuSort", 1);
        row.put("status", 1);
        old.insert("workbenchmenu", null, row);
        // A user_version of 2 is what marks the file as the old store.
        old.setVersion(2);
        old.close();
        // Clearing the cached helper makes the next MenuStore call open the file just written,
        // rather than reuse access from an earlier test.
        MenuStore.helper = null;

        List<MenuStore.MenuGroup> groups = MenuStore.getMenuGroups("ecloud", "hz-river", "u1001");
        assertEquals(1, groups.size());
        assertEquals("巡河记录", groups.get(0).entities.get(0).name);
        // The migrated row gets a badgeCount of 0.
        assertEquals(0, groups.get(0).entities.get(0).badgeCount);
        // The query fails unless the column exists. moveToFirst is true because the one inserted
        // row survived.
        try (Cursor c = MenuStore.db().query("select badgeCount from workbenchmenu")) {
            assertTrue(c.moveToFirst());
        }
    }
}
