package com.telrolia.patrolcore;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.didi.drouter.api.DRouter;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloud.Session;
import com.telrolia.patrolcore.homepage.view.activity.PatrolHomeActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the patrol home, opened by its route, shows the org's tabs from the server and, on the
 * task tab, the signed-in user's patrol tasks of today.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolHomeTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static List<String> texts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText().toString());
        }
        return out;
    }

    @Test
    public void homeShowsServerTabsAndTodaysTasks() throws Exception {
        // the manifest's InitializationProvider, created as Android creates it, runs PatrolInitializer
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.ecloud.androidx-startup");
        Session.login("13800000001", "Patrol@2024");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        DRouter.build("/patrol/tabPage").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PatrolHomeActivity home = (PatrolHomeActivity) AppStart.start(PatrolHomeActivity.class, intent);

        TabLayout tabs = home.findViewById(R.id.tlTaskAction);
        waitFor(() -> tabs.getTabCount() > 0);
        // the history tab's page is not in the build yet, so only the task page comes up
        assertEquals(List.of("今日巡查"), texts(tabs));

        TabLayout taskTabs = home.findViewById(R.id.tlAction);
        waitFor(() -> taskTabs.getTabCount() > 0);
        assertEquals(List.of("水质巡查", "设备巡查"), texts(taskTabs));
        RecyclerView list = home.findViewById(R.id.rvActionShow);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppStart.capture(home, "patrol_home").contains("城关段取水口"));
    }
}
