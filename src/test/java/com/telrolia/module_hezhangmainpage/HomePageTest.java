/*
 * Drives home.mainpage.HomePresenter against an EcloudServer started once for the class and checks
 * what reaches the page and the module's own views. Page implements HomeView by storing each value
 * the presenter hands over. Each test attaches a Page to a fresh presenter, starts loads, and
 * polls with waitFor until the fields it needs are set. The returned data then feeds DutyView,
 * MenuView and NewsTabPagerAdapter inside a plain AppCompatActivity. openApp is checked through
 * toasts, the progress flag, started intents and the server's request log.
 */
package com.telrolia.module_hezhangmainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.module_hezhangmainpage.api.bean.BannerBean;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;
import com.telrolia.module_hezhangmainpage.api.bean.WeatherBean;
import com.telrolia.module_hezhangmainpage.duty.DutyView;
import com.telrolia.module_hezhangmainpage.menu.MenuView;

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
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.news.NewsTabPagerAdapter;
import home.mainpage.HomeModel;
import home.mainpage.HomePresenter;
import home.mainpage.HomeView;
import mainpage.FragmentArgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first river-chief home page (home.mainpage.HomePresenter and the module's views) against the
 * server stand-in. No screen of the program hosts it (HomeView has no implementation and no route
 * or tab names the page), so the test stands in for the host: it implements HomeView and puts the
 * module's views in an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What the presenter hands the page. */
    static class Page implements HomeView {
        final AppCompatActivity host;
        /**
         * data, weather and banner stay null until the presenter delivers them, which is what the
         * tests poll for; a test may reset one to null to wait for the next delivery.
         */
        HomeModel.HomeData data;
        WeatherBean weather;
        BannerBean banner;
        /**
         * Every showToast text in order, so the first toast is at index 0.
         */
        final List<String> toasts = new ArrayList<>();
        final List<Intent> started = new ArrayList<>();
        /**
         * Set by hideProgress; the download path of openApp is waited on through this flag.
         */
        boolean progressHidden;

        Page(AppCompatActivity host) {
            this.host = host;
        }

        @Override public void showToast(String text) { toasts.add(text); }
        @Override public void hideProgress() { progressHidden = true; }
        @Override public void showWeather(WeatherBean weatherBean) { weather = weatherBean; }
        @Override public void showBanner(BannerBean bannerBean) { banner = bannerBean; }
        @Override public void showHomeData(HomeModel.HomeData homeData) { data = homeData; }
        @Override public void onProgress(long downloadByte, long totalByte, boolean finish) { }
        /**
         * Intents the presenter starts through the view are collected here and not started.
         */
        @Override public void startActivity(Intent intent) { started.add(intent); }
    }

    /**
     * Polls until done holds or millis pass, calling AppStart.idle for 100 ms and sleeping 30 ms
     * per round. An interrupt ends the wait early, and the method never asserts.
     */
    static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Attaches the page before returning, so loads started right after deliver to it.
     */
    private static HomePresenter presenter(Page page) {
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(page);
        return presenter;
    }

    /** Duty, menus, news columns, weather and banners that the server holds reach the page and its views. */
    @Test
    public void homeDataWeatherAndBanner() {
        Session.login("13800000001", "Patrol@2024");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page(host);
        HomePresenter presenter = presenter(page);
        // The three loads run side by side and are awaited together for up to 8 s.
        presenter.loadHomeData();
        presenter.loadWeather("", "");
        presenter.loadBanner();
        waitFor(() -> page.data != null && page.weather != null && page.banner != null, 8000);
        assertNotNull("no home data", page.data);
        assertEquals(6, page.data.duty.getData().getProject_nums());
        assertEquals("巡河记录", page.data.menus.getData().get(0).getName());
        assertEquals(4, page.data.menus.getData().size());
        assertEquals("工作动态", page.data.newsTab.getData().get(0).getClass_name());
        assertEquals(2, page.banner.getData().size());
        // no location saved yet: the org config's weather point (杭州)
        assertEquals("杭州", page.weather.getData().getLocation());

        // DutyView is built with no attributes and set as the content view, so it is attached
        // before setData fills it; tv_project_num must then contain the count 6.
        DutyView duty = new DutyView(host, null);
        host.setContentView(duty);
        duty.setData(page.data.duty);
        TextView projects = duty.findViewById(R.id.tv_project_num);
        assertEquals(View.VISIBLE, duty.findViewById(R.id.duty_panel).getVisibility());
        assertTrue(projects.getText().toString(), projects.getText().toString().contains("6"));
    }

    /** Weather: an explicit point is used and kept; a later call without one uses the kept point, not the config's. */
    @Test
    public void weatherKeepsTheLastPoint() {
        Session.login("13800000001", "Patrol@2024");
        Page page = new Page(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        HomePresenter presenter = presenter(page);
        // An explicit latitude and longitude resolve to 萧山. Clearing page.weather afterwards makes
        // the next wait see only the second delivery.
        presenter.loadWeather("30.18", "120.26");
        waitFor(() -> page.weather != null, 5000);
        assertEquals("萧山", page.weather.getData().getLocation());
        page.weather = null;
        // Empty coordinates still give 萧山, so the presenter reuses the last explicit point and not
        // the config's 杭州.
        presenter.loadWeather("", "");
        waitFor(() -> page.weather != null, 5000);
        assertEquals("萧山", page.weather.getData().getLocation());
    }

    /** The news columns become the pager's tabs, each page carrying its column. */
    @Test
    public void newsByTab() {
        Session.login("13800000001", "Patrol@2024");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page(host);
        presenter(page).loadHomeData();
        waitFor(() -> page.data != null, 8000);
        List<NewsTabBean.DataBean> tabs = page.data.newsTab.getData();
        List<Fragment> fragments = new ArrayList<>();
        // Each column goes into a plain Fragment's arguments under FragmentArgs.KEY_NEWS_TAB, the
        // key read back from the adapter's item below.
        for (NewsTabBean.DataBean tab : tabs) {
            Fragment f = new Fragment();
            Bundle args = new Bundle();
            args.putParcelable(FragmentArgs.KEY_NEWS_TAB, tab);
            f.setArguments(args);
            fragments.add(f);
        }
        ViewPager pager = new ViewPager(host);
        // The pager gets a generated id because fragments can only be added to a container view
        // that has one.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        NewsTabPagerAdapter adapter = new NewsTabPagerAdapter(host.getSupportFragmentManager(), tabs, fragments);
        pager.setAdapter(adapter);
        AppStart.idle(Duration.ofMillis(300));
        assertEquals(2, adapter.getCount());
        assertEquals("通知公告", adapter.getPageTitle(1));
        // Moving to page 1 shows the second column, 通知公告, whose arguments carry class_id 2.
        pager.setCurrentItem(1);
        AppStart.idle(Duration.ofMillis(300));
        NewsTabBean.DataBean shown = adapter.getItem(1).getArguments().getParcelable(FragmentArgs.KEY_NEWS_TAB);
        assertEquals(2, shown.getClass_id());
    }

    /** A menu item opens its app; without package or download address the page says so, an app not installed is downloaded and handed to the installer. */
    @Test
    public void openMenuApp() {
        Session.login("13800000001", "Patrol@2024");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page(host);
        HomePresenter presenter = presenter(page);
        presenter.loadHomeData();
        waitFor(() -> page.data != null, 8000);

        AtomicReference<MenusBean.DataBean> clicked = new AtomicReference<>();
        MenuView menu = new MenuView(host, null);
        host.setContentView(menu);
        // clicked::set records the bean of whichever row is clicked, so the test can tell which
        // menu a row holds.
        menu.setMenus(page.data.menus, clicked::set);
        AppStart.idle(Duration.ofMillis(300));
        RecyclerView list = menu.findViewById(R.id.rv_menu);
        // After the idle, all four menus are laid out as children; row 3 holds 旧版应用, and its
        // missing configuration must produce the app_config_missing toast.
        assertEquals(4, list.getChildCount());
        list.getChildAt(3).performClick();
        assertEquals("旧版应用", clicked.get().getName());
        presenter.openApp(host, clicked.get().getAndPkg(), clicked.get().getAndApkUrl(), clicked.get().getAndScheme());
        assertEquals(host.getString(R.string.app_config_missing), page.toasts.get(0));

        list.getChildAt(2).performClick();
        MenusBean.DataBean map = clicked.get();
        // a download that cannot be written (a folder stands in its place) reaches no installer
        assertTrue(new java.io.File(app.common2.AppContext.getDownloadDir(), "rivermap.apk").mkdirs());
        // Drains every intent recorded so far, so the null check after the first attempt and the
        // scan after the second see only new starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the download
        }
        // The first attempt must end with the progress hidden and no activity started.
        presenter.openApp(host, map.getAndPkg(), map.getAndApkUrl(), map.getAndScheme());
        waitFor(() -> page.progressHidden, 8000);
        assertTrue(page.progressHidden);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The second attempt must download and hand the file to the installer. The scan keeps
        // pulling started intents and keeps only an ACTION_VIEW one.
        presenter.openApp(host, map.getAndPkg(), map.getAndApkUrl(), map.getAndScheme());
        AtomicReference<Intent> install = new AtomicReference<>();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        }, 8000);
        // server.log confirms that the APK was fetched from the hzy download path, and the install
        // intent must carry the package archive MIME type.
        assertTrue(server.log.contains("GET /api/v1/hzy/app/download/rivermap.apk"));
        assertNotNull("the downloaded app was not handed to the installer", install.get());
        assertEquals("application/vnd.android.package-archive", install.get().getType());

        // a web item's address gets the user's token
        String web = page.data.menus.getData().get(1).getUrl();
        // The expected address substitutes the current account token for {token}, so it matches
        // whatever token the login produced.
        assertEquals(web.replace("{token}", app.common2.AppContext.getAccountProvider().getToken()), presenter.replaceToken(web));
    }
}
