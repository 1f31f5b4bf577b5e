package com.telrolia.ecloudbase.base;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;

import com.telrolia.ecloud.AppStart;

import com.telrolia.ecloudinspectbase.base.inspect.InspectController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import network.ApiClient;

import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric runs this in place of the manifest's BaseApplication (it looks for "Test" + the
 * application's name). All tests share one JVM, so the network client that an earlier test's
 * application set up is stopped and dropped before the next application sets up its own, the
 * activities that it kept on its stack are forgotten (a new process has none), and the
 * FileProvider roots that it cached (each test has its own data folders) are forgotten. The
 * manifest's content providers are created before onCreate, as Android creates them.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        ApiClient earlier = ApiClient.instance;
        if (earlier != null && earlier.httpClient != null) {
            earlier.httpClient.dispatcher().cancelAll();
        }
        ApiClient.instance = null;
        activityStack = null;
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Nor does a new process have a patrol running (the clock-in InspectController keeps it in static fields).
        try {
            for (String running : new String[] {"isTiming", "isLocating"}) {
                Field field = InspectController.class.getDeclaredField(running);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Nor a log upload of the maintenance page under way (recovery.LogUploader keeps it in a static field).
        try {
            Field busy = recovery.LogUploader.class.getDeclaredField("busy");
            busy.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) busy.get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new process runs each androidx.startup initializer again, and creates the manifest's providers before onCreate.
        try {
            Field startup = AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
            AppStart.createProviders(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The activity windows that a test leaves open close with its process: a layout pass that one of them
     * still had pending would otherwise run at the next test's start, before its application exists.
     */
    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            // Only activity windows: a dialog that a late callback dismisses must still be there.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windows.removeView(view, true);
            }
        }
    }
}
