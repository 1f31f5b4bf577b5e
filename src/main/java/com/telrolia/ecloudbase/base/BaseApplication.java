/*
 * Application base whose `onCreate` boots shared services in a fixed order. In every process it
 * sets a per-process WebView data suffix, initializes the app context and libraries, installs HTTP
 * interceptors, sets up console and disk logging, and starts the keep-alive service. Only in the
 * main process does it add an RxJava error handler and the activity tracker. The tracker fills the
 * static activity stack and started count that the static accessors read. The class also supplies
 * WorkManager's configuration.
 */
package com.telrolia.ecloudbase.base;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;
import logger.HandlerLogger;
import logger.LogFacade;
import logger.PrettyLogger;
import logger.SimpleLogger;

import okhttp3.Interceptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.WebView;

import androidx.work.Configuration;

import app.common.LogUploader;
import app.common2.AppContext;
import app.common2.WebViewHelper;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_location.alive.util.LocationAliveUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.net.interceptor.AuthHeaderInterceptor;
import app.net.interceptor.LogInterceptor;
import app.net.interceptor.SignInterceptor;
import app.net.interceptor.TokenChangeInterceptor;
import app.net.interceptor.UrlFixInterceptor;

import app.storage.AliveManager;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import network.ApiClient;

import appconfig.AppSwitch;
import environment.AppEnvironment;
import initializer.AppInitializer;
import sdk.LibraryInit;

public class BaseApplication extends Application implements Configuration.Provider {
    /**
     * Stays null until `registerActivityTracker` runs, which happens only in the main process, so
     * `getTopActivity` needs that call first.
     */
    public static Stack<Activity> activityStack;
    /**
     * Incremented on each activity start and decremented on each stop, so 0 means no activity is
     * currently started.
     */
    public static int startedCount;

    public static Stack getActivities() {
        return activityStack;
    }

    /**
     * 增加 Activity 启动数量
     */
    public static int increaseStartedCount() {
        // Post-increment returns the old value: with a count of 0 this returns 0 and leaves the
        // field at 1.
        return startedCount++;
    }

    /**
     * 减少 Activity 启动数量
     */
    public static int decreaseStartedCount() {
        // Also returns the value before the change: with a count of 2 this returns 2 and leaves 1.
        return startedCount--;
    }

    /**
     * 返回Activity堆栈中最后一个(最上面)的Activity
     */
    public static Activity getTopActivity() {
        if (activityStack.size() > 0) {
            // Activities are appended on create and removed on destroy, so the last element is the
            // most recently created activity that is still alive.
            return activityStack.lastElement();
        }
        return null;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // As a `Configuration.Provider`, this lets WorkManager initialize on demand with these
        // settings: JobScheduler job IDs 0 to 1000, the main process as default, and error-level
        // logging only.
        return new Configuration.Builder()
                .setJobSchedulerJobIdRange(0, 1000)
                .setDefaultProcessName(getPackageName())
                .setMinimumLoggingLevel(Log.ERROR)
                .build();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String packageName = getPackageName();
        String processName = AppContext.getProcessName(base);
        // Resource replacement runs only when the process name equals the package name, that is,
        // in the main process.
        if (packageName.equals(processName)) {
            WebViewHelper.getInstance().replaceContextResources(base);
        }
    }

    public void onCreateCompat(boolean callSuper) {
        if (callSuper) {
            super.onCreate();
        } else {
            onCreate();
        }
    }

    /**
     * 注册事件
     */
    public final void registerActivityTracker() {
        // Each call registers another callback set, so calling it twice would add every activity
        // twice and double the started count.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                increaseStartedCount();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                decreaseStartedCount();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
    }

    /**
     * 注册拦截器
     */
    public final void registerInterceptors() {
        // Application-level interceptors (`interceptorList`) see each call once, while network
        // interceptors see every actual network request. Each list is handed to `ApiClient` in
        // list order.
        List<Interceptor> networkInterceptorList = new ArrayList<>();
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new LogInterceptor());

        IAccountProvider iAccountProvider = AppContext.getAccountProvider();

        networkInterceptorList.add(new UrlFixInterceptor());
        networkInterceptorList.add(new AuthHeaderInterceptor());
        networkInterceptorList.add(new TokenChangeInterceptor());
        // With no account provider, only the built-in interceptors are installed. Any provider
        // interceptors go after `LogInterceptor` and before `SignInterceptor`, which is added
        // last.
        if (iAccountProvider != null) {
            interceptorList.addAll(iAccountProvider.getInterceptorList());
            networkInterceptorList.addAll(iAccountProvider.getNetWorkInterceptor());
        }
        interceptorList.add(new SignInterceptor());
        for (Interceptor interceptor : interceptorList) {
            ApiClient.getInstance().addInterceptor(interceptor);
        }

        for (Interceptor interceptor : networkInterceptorList) {
            ApiClient.getInstance().addNetworkInterceptor(interceptor);
        }
    }

    public final void startAliveService() {
        // Skipped if the service is already running, so calling this repeatedly starts nothing
        // extra.
        if (!AliveManager.isRunning()) {
            AliveManager.get(this).start();
        }
    }

    /**
     * 注册日志
     */
    public final void initLogger() {
        LogFacade.setApplication(this);
        PrettyFormatStrategy logConfig = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)//是否显示线程信息
                .methodCount(0)//线程显示的层数
                .tag("ECloudLog")//日志中的TAG
                .build();
        // 日志按天写入日志目录（LogUploader 上报的目录），单个文件 500K，保留 7 天
        HandlerThread logThread = new HandlerThread("ECloudLog");
        // The thread must be started before `getLooper()`, which returns null for a thread that is
        // not alive.
        logThread.start();
        CsvFormatStrategy logFormat = CsvFormatStrategy.newBuilder()
                .tag("ECloudLog")
                .logStrategy(new HandlerLogger(new HandlerLogger.DiskWriterHandler(logThread.getLooper(),
                        LogUploader.getInstance().getLogDir().getPath(), 500 * 1024, 7 * 24 * 3600 * 1000L))::log)
                .build();
        try {
            // Existing loggers are cleared first so that a repeated call does not log each line
            // twice.
            LogFacade.clearLoggers();
            LogFacade.addLogger(new PrettyLogger(logConfig) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    // Console output appears only in debuggable builds, while the CSV disk logger
                    // below accepts every level.
                    return AppContext.isDebuggable();
                }
            });
            LogFacade.addLogger(new SimpleLogger(logFormat) {
                @Override
                public boolean isLoggable(int level, String tag) {
                    return true;
                }
            });
        } catch (Throwable e) {
            // A failure here is only printed, so logging may end up with one logger or none
            // installed.
            e.printStackTrace();
        }
    }

    public final void initRxErrorHandler() {
        // Without a handler, RxJava passes undeliverable errors to the thread's uncaught-exception
        // handler, which normally crashes the app; here they are logged instead.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogFacade.errorFormat("rxjava出错:" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppSwitch.setEnabled(true);
        // From Android P on, WebView data directories cannot be shared across processes. The
        // suffix must be set before any WebView use in this process, so it comes before
        // `WebViewHelper.init`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppContext.getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Must precede later steps that read `AppContext`, such as the account provider lookup in
        // `registerInterceptors` and the debuggable check in `initLogger`.
        AppContext.init(this);
        WebViewHelper.getInstance().init(this);
        if (AppContext.isDebuggable()) {
            UMConfigure.setLogEnabled(false);
        }
        LibraryInit.init(this);

        // These three steps run in every process, including non-main ones.
        registerInterceptors();
        initLogger();
        startAliveService();

        AppEnvironment.INSTANCE.init(this);
        AppInitializer.INSTANCE.init(this);
        // the remaining setup only runs in the main process
        if (getPackageName().equals(AppContext.getProcessName(this))) {
            LocationAliveUtil.INSTANCE.init();
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            initRxErrorHandler();
            // Because the tracker is registered only here, `activityStack` stays null and
            // `startedCount` stays 0 in other processes.
            registerActivityTracker();
        }
    }
}
