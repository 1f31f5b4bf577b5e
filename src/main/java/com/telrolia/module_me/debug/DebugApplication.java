package com.telrolia.module_me.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import r5.HttpManager;

import s2.Router;

import t5.AppConfig;
import t5.LogInterceptors;

/**
 * Debug entry point that sets the page and update addresses, the test server and request logging.
 */
public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.htmlUrl = "https://app.example/app/ECloudTest_downLoad/html/index.html";
        AppConfig.updateUrl = "https://app.example/ECloud/ECloud/update.json";
        HttpManager.getInstance().setBaseUrl("http://203.0.113.20:9061/");
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(LogInterceptors.create());
        HttpManager.getInstance().setInterceptors(interceptors);
        // Router logging and debug mode are switched on after super.onCreate, so base setup runs
        // before they take effect.
        Router.openLog();
        Router.openDebug();
    }
}
