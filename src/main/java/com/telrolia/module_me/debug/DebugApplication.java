/*
 * Sets up a stand-alone debug run of the module. After base setup, it writes test download-page
 * and update addresses into ApiConfig's static fields. It then points the shared ApiClient at a
 * test server with only a logging interceptor, and turns on ARouter logging and debug mode.
 */
package com.telrolia.module_me.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common2.ApiConfig;
import app.net.interceptor.LogInterceptor;

public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiConfig.htmlUrl = "https://app.example/app/ECloudTest_downLoad/html/index.html";
        ApiConfig.updateUrl = "https://app.example/ECloud/ECloud/update.json";
        ApiClient.getInstance().setBaseUrl("http://203.0.113.20:9061/");
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new LogInterceptor());
        ApiClient.getInstance().setInterceptors(interceptors);
        // These switches run after super.onCreate and after the network setup above.
        ARouter.openLog();
        ARouter.openDebug();
    }
}
