package com.telrolia.ecloud.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloud.R;
import com.telrolia.ecloud.Session;
import com.telrolia.ecloud.widget.BottomBar;
import com.telrolia.ecloud.widget.BottomTab;

import app.common.LogUploader;

import ecloud.server.EcloudServer;

import logger.LogFacade;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after a login, from the launcher: the tabs that the server's org config names,
 * their colours, routes opened from an intent, badges and the update check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
        // the org's theme: the tab colours
        JsonObject config = server.store.first("orgConfigs", o -> "hz-river".equals(o.get("sysId").getAsString()));
        config.getAsJsonObject("appConfig").add("theme",
                JsonParser.parseString("{\"global\":\"#1E6FD9\",\"selectTab\":\"#FF0000\",\"unSelectTab\":\"#00FF00\"}"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    public static MainActivity launchMain(String phone) throws Exception {
        Session.login(phone, "Patrol@2024", "hz-river");
        // the update dialog shows once per process; each test starts the app anew
        update.UpdateDialog.showing = false;
        Activity splash = AppStart.launch();
        Activity main = AppStart.next(splash, Duration.ofSeconds(30));
        assertNotNull("the splash started no activity", main);
        assertEquals(MainActivity.class, main.getClass());
        BottomBar bar = main.findViewById(R.id.c);
        waitFor(() -> bar.getTabSize() == 3 && bar.getCheckedTab() != null, 5000);
        return (MainActivity) main;
    }

    static List<String> titles(BottomBar bar) {
        List<String> names = new ArrayList<>();
        for (BottomTab tab : bar.getTabList()) {
            names.add(tab.getTitle());
        }
        return names;
    }

    static update.UpdateDialog updateDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof update.UpdateDialog) {
                return (update.UpdateDialog) f;
            }
        }
        return null;
    }

    @Test
    public void loginShowsTheOrgTabsInItsColours() throws Exception {
        MainActivity main = launchMain("13800000001");
        BottomBar bar = main.findViewById(R.id.c);
        assertEquals(List.of("工作台", "消息", "我的"), titles(bar));
        BottomTab checked = bar.getCheckedTab();
        assertEquals("工作台", checked.getTitle());
        assertEquals(Color.parseColor("#FF0000"), checked.titleView.getCurrentTextColor());
        assertEquals(Color.parseColor("#00FF00"), bar.getTabList().get(2).titleView.getCurrentTextColor());
        // each tab's route resolved to a fragment, shown in the page area
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.d);
        assertNotNull("no page shown for the checked tab", shown);
        assertTrue(AppStart.capture(main, "main").contains("我的"));

        bar.onClick(bar.getTabList().get(2));
        waitFor(() -> "我的".equals(main.getCurrentTabName()), 3000);
        assertEquals("我的", main.getCurrentTabName());

        // the server's release 1.1.0 (versionCode 2) is newer than this build: an optional update
        waitFor(() -> updateDialog(main) != null, 5000);
        update.UpdateDialog dialog = updateDialog(main);
        assertNotNull("no update offered", dialog);
        assertEquals("1.1.0", dialog.version);
        assertEquals(false, dialog.forceUpdate);
        assertEquals(32, dialog.md5.length());

        // the org is in the user's org list: the push alias is handed to the push service
        waitFor(() -> pushStart() != null, 3000);
        assertNotNull("no push alias registration", pushStart());
        assertEquals("op_set_alies", pushStart().getStringExtra("op"));
    }

    @Test
    public void pushOfAnotherOrgSwitchesToItsTokenAndTabs() throws Exception {
        MainActivity main = launchMain("13800000002");
        Intent push = new Intent(main, MainActivity.class).putExtra("sysId", "xs-river").putExtra("route", "/notification/entry");
        main.onNewIntent(push);
        AppStart.idle(Duration.ofMillis(500));
        dialog.MessageDialog asked = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof dialog.MessageDialog && ((dialog.MessageDialog) f).message.contains("萧山区河长办")) {
                asked = (dialog.MessageDialog) f;
            }
        }
        assertNotNull("no offer to switch to the notice's org", asked);

        // 确定: the app restarts at the splash and comes back to the main screen of xs-river, with its
        // token (the server's session), its tabs and its config
        AppStart.findText(asked.getView(), "确定").performClick();
        Activity splash = AppStart.next(main, Duration.ofSeconds(10));
        assertNotNull("the splash was not restarted", splash);
        MainActivity switched = (MainActivity) AppStart.next(splash, Duration.ofSeconds(30));
        assertNotNull("no main screen after the switch", switched);
        BottomBar bar = switched.findViewById(R.id.c);
        waitFor(() -> bar.getTabSize() == 2, 5000);
        assertEquals(List.of("消息", "我的"), titles(bar));
        String token = app.common2.AppContext.getAccountProvider().getToken();
        assertEquals("xs-river", server.store.first("tokens", t -> token.equals(t.get("accessToken").getAsString())).get("sysId").getAsString());
        assertTrue(app.common2.AppContext.getAccountProvider().getConfig().contains("萧山区河长办"));
    }

    /** A Huawei launcher's badge provider: keeps the last number the app asked for. */
    public static class HuaweiLauncherBadges extends ContentProvider {
        static int badgeNumber = -1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("change_badge".equals(method)) {
                badgeNumber = extras.getInt("badgenumber");
            }
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tabBadgesAddUpOnTheLauncherIcon() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Robolectric.setupContentProvider(HuaweiLauncherBadges.class, "com.huawei.android.launcher.settings");
        MainActivity main = launchMain("13800000001");
        BottomBar bar = main.findViewById(R.id.c);
        // a web page's bridge sets a tab's number by the tab's name; the launcher shows the sum
        app.webbridge.TabBadgeManager.INSTANCE.setTabBadgeCount("我的", 2);
        BottomTab mine = bar.getTabList().get(2);
        waitFor(() -> mine.getBadgeNum() == 2, 3000);
        assertEquals(2, mine.getBadgeNum());
        assertEquals(main.getTotalBadgeNum(), HuaweiLauncherBadges.badgeNumber);
        assertTrue(HuaweiLauncherBadges.badgeNumber >= 2);
        // a negative number leaves the tab as it was
        app.webbridge.TabBadgeManager.INSTANCE.setTabBadgeCount("我的", -1);
        AppStart.idle(Duration.ofMillis(300));
        assertEquals(2, mine.getBadgeNum());
        app.webbridge.TabBadgeManager.INSTANCE.clearSavedCounts();
    }

    @Test
    public void logsUploadOnDemandOncePerHour() throws Exception {
        // the org admin asks for this member's logs: the main screen's org sync uploads what the app has logged
        JsonObject member = server.store.first("members", m -> "u1001".equals(m.get("userId").getAsString()));
        member.addProperty("isUploadLog", 1);
        try {
            MainActivity main = launchMain("13800000001");
            // the upload sends each log file in turn, and the org sync and the screen's resume may each
            // start one: the count is taken once none runs and it has held for a few looper turns
            int[] held = {-1, 0};
            waitFor(() -> {
                int now = server.store.all("logfiles", r -> true).size();
                held[1] = now > 0 && now == held[0] && !main.presenter.uploadingLog.get() ? held[1] + 1 : 0;
                held[0] = now;
                return held[1] >= 3;
            }, 10000);
            int sent = server.store.all("logfiles", r -> true).size();
            assertTrue("no log reached the server", sent > 0);
            assertTrue(server.store.all("logfiles", r -> true).get(0).get("text").getAsString().contains("ECloudLog"));
            // asked again within the hour: nothing is sent
            main.setLogFlags(false, true);
            waitFor(() -> false, 800);
            assertEquals(sent, server.store.all("logfiles", r -> true).size());

            // the org turns the upload off and on: the logs go up again; a line logged once they are
            // read, before the upload's answer is handled, stays on disk for the next upload
            main.setLogFlags(false, false);
            int files = LogUploader.getInstance().getLogFiles().size();
            main.setLogFlags(false, true);
            long end = System.currentTimeMillis() + 10000;
            while (server.store.all("logfiles", r -> true).size() < sent + files && System.currentTimeMillis() < end) {
                Thread.sleep(30);
            }
            LogFacade.debugObject("上报中写入的日志");
            while (!logsOnDisk().contains("上报中写入的日志") && System.currentTimeMillis() < end) {
                Thread.sleep(30);
            }
            waitFor(() -> !main.presenter.uploadingLog.get(), 10000);
            assertTrue("a line logged during the upload was deleted unsent", logsOnDisk().contains("上报中写入的日志")
                    || server.store.first("logfiles", r -> r.get("text").getAsString().contains("上报中写入的日志")) != null);
        } finally {
            member.remove("isUploadLog");
        }
    }

    static String logsOnDisk() throws IOException {
        StringBuilder text = new StringBuilder();
        for (File f : LogUploader.getInstance().getLogFiles()) {
            text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    @Test
    public void grayModeDesaturatesTheWholeScreen() throws Exception {
        JsonObject appConfig = server.store.first("orgConfigs", o -> "hz-river".equals(o.get("sysId").getAsString()))
                .getAsJsonObject("appConfig");
        appConfig.add("projectConfig", JsonParser.parseString("{\"grayMode\":true}"));
        try {
            MainActivity main = launchMain("13800000001");
            assertEquals(android.view.View.LAYER_TYPE_HARDWARE, main.getWindow().getDecorView().getLayerType());
        } finally {
            appConfig.remove("projectConfig");
        }
    }

    static Intent pushStart() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("PushAliesService")) {
                return i;
            }
        }
        return null;
    }
}
