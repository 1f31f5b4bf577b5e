/*
 * Drives MainPagePresenter through a test-local MainView against an EcloudServer started once for
 * the class, then checks the home data it delivers. Each test logs in through Session, then calls
 * load to attach the view and request home data. It then polls with waitFor, which pumps the main
 * looper through AppStart.idle until a callback fills Page's fields. The first test also binds the
 * river data to a DutyRiverView inside a Robolectric activity and checks a refresh. The second
 * registers a package with the shadow package manager so that openAppOrUrl can resolve a scheme
 * intent.
 */
package com.telrolia.module_hzmainpage2;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;
import com.telrolia.module_hzmainpage2.duty.DutyRiverView;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dalrodor.main.MainPageModel;
import app.dalrodor.main.MainPagePresenter;
import app.dalrodor.main.MainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second river-chief home page (app.dalrodor.main.MainPagePresenter and module_hzmainpage2's
 * views) against the server stand-in. No screen of the program hosts it (MainView has no
 * implementation and no route or tab names the page), so the test implements MainView.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * One server instance serves every test in the class. It starts before the first test and
     * stops after the last.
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
     * Records each MainView callback in a field instead of drawing anything, so assertions can
     * read what the presenter delivered. Download progress callbacks are ignored.
     */
    static class Page implements MainView {
        MainPageModel.HomeData data;
        boolean refreshed;
        boolean loadError;
        final List<String> messages = new ArrayList<>();
        final List<Intent> started = new ArrayList<>();

        @Override public void showMessage(String text) { messages.add(text); }
        /**
         * Keeps the last HomeData and whether it came from a refresh. A later call overwrites the
         * earlier values, and the refresh check relies on this after it clears data.
         */
        @Override public void showData(MainPageModel.HomeData homeData, boolean refreshed) { data = homeData; this.refreshed = refreshed; }
        @Override public void showLoadError() { loadError = true; }
        @Override public void onProgress(long currentBytes, long contentLength, boolean done) { }
        @Override public void hideDownloadProgress() { }
        /**
         * Collects intents instead of launching them, so the intent that openAppOrUrl chooses can
         * be inspected. The test expects one entry for each successful open.
         */
        @Override public void startActivity(Intent resolveIntent) { started.add(resolveIntent); }
    }

    /**
     * Polls done until it holds or millis elapse. Each pass idles the main looper for 100 ms so
     * posted callbacks run, then sleeps 30 ms so background work can progress. The deadline is
     * wall-clock time: with millis 8000 the loop stops once 8 s of real time have passed, however
     * many passes that takes. A timeout returns silently, so callers must assert the condition
     * afterwards.
     */
    static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller's assertion then decides the
                // outcome.
                return;
            }
        }
    }

    /**
     * Attaches the page before requesting data, because the presenter reports to its attached
     * view. It waits up to 8 s for either data or an error, and fails only if data is still
     * missing, so a load error shows up as the "no home data" failure.
     */
    private static MainPagePresenter load(Page page) {
        MainPagePresenter presenter = new MainPagePresenter();
        presenter.attachView(page);
        presenter.loadHomeData();
        waitFor(() -> page.data != null || page.loadError, 8000);
        assertNotNull("no home data", page.data);
        return presenter;
    }

    /** My rivers with station and water-quality counts, the carousel's news (top first), shown in the duty view; a refresh shows the same data again. */
    @Test
    public void riversProgressAndQuality() {
        Session.login("13800000001", "Patrol@2024");
        Page page = new Page();
        MainPagePresenter presenter = load(page);
        // The first river is checked in detail. It reports 3 stations with 1 alerting, and 2
        // water-quality results meeting the standard against 1 not.
        RiverInfoBean.DataBean rivers = page.data.riverInfo.getData();
        assertEquals("城东街道河长组", rivers.getGroup_name());
        assertEquals(2, rivers.getRiver_info().size());
        RiverInfoBean.DataBean.RiverInfoChildBean east = rivers.getRiver_info().get(0);
        assertEquals(3, east.getPtn_total_num());
        assertEquals(1, east.getPtn_alert_num());
        assertEquals(2, east.getWq_standard_num());
        assertEquals(1, east.getWq_un_standard_num());
        // News order is checked through the title at index 0, the item the carousel shows first.
        assertEquals("冬季巡河动员会召开", page.data.news.getData().get(0).getNews_title());

        // A bare Robolectric activity hosts the view so it gets a window. Without setContentView
        // the RecyclerView would not lay out, and getChildAt(0) below would have no child to
        // return.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DutyRiverView view = new DutyRiverView(host, null);
        host.setContentView(view);
        view.setDutyData(page.data.riverInfo);
        // Gives the main looper 1.5 s so the adapter can bind and layout passes can run before
        // views are read.
        AppStart.idle(Duration.ofMillis(1500));
        assertEquals("城东街道河长组", ((TextView) view.findViewById(R.id.M)).getText().toString());
        RecyclerView list = view.findViewById(R.id.H);
        assertEquals("城东河", ((TextView) list.getChildAt(0).findViewById(R.id.V)).getText().toString());
        // The indicator's page total is expected to match the two rivers listed.
        assertEquals(2, view.indicator.getPageTotolCount());

        MainPageModel.HomeData first = page.data;
        // Clearing data first makes the wait below see only the refresh callback, not the result
        // of the earlier load.
        page.data = null;
        presenter.refreshData();
        waitFor(() -> page.data != null, 3000);
        // assertSame requires the very same HomeData object, so the refresh must hand back the
        // instance it already holds rather than a newly built one.
        assertSame(first, page.data);
        assertTrue(page.refreshed);
    }

    /** An installed app opens by its scheme with the user's parameters; one without a package says so. */
    @Test
    public void openInstalledApp() {
        Session.login("13800000001", "Patrol@2024");
        Page page = new Page();
        MainPagePresenter presenter = load(page);
        // Menu entries are picked by position. Index 2 supplies a package, an APK URL and a
        // scheme, and index 3 is expected to take the not-installed branch.
        MenusBean.DataBean map = page.data.menus.getData().get(2);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Installs the menu's package in the shadow package manager and adds an activity to it.
        // That activity gets a VIEW filter for the rivermap scheme in the default category, which
        // an implicit intent needs in order to resolve to it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = map.getAndPkg();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ComponentName opener = new ComponentName(map.getAndPkg(), map.getAndPkg() + ".OpenActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(opener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("rivermap");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(opener, filter);

        // Expects exactly one started intent. Its URI must carry the scheme plus the logged-in
        // user's account, user id and system id as query parameters.
        presenter.openAppOrUrl(host, map.getAndPkg(), map.getAndApkUrl(), map.getAndScheme());
        assertEquals(1, page.started.size());
        android.net.Uri uri = page.started.get(0).getData();
        assertEquals("rivermap", uri.getScheme());
        assertEquals("13800000001", uri.getQueryParameter("user"));
        assertEquals("u1001", uri.getQueryParameter("userId"));
        assertEquals("hz-river", uri.getQueryParameter("sysId"));

        MenusBean.DataBean old = page.data.menus.getData().get(3);
        // This open records a message instead of an intent. messages.get(0) assumes it is the
        // first message shown in this test.
        presenter.openAppOrUrl(host, old.getAndPkg(), old.getAndApkUrl(), old.getAndScheme());
        assertEquals(host.getString(R.string.stringFour), page.messages.get(0));
    }
}
