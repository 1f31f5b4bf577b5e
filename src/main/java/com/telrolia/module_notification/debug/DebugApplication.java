/*
 * Prepares networking for the module when it runs alone: once base setup finishes, the shared
 * ApiClient gets a fixed test server and an interceptor list holding one logging interceptor.
 */
package com.telrolia.module_notification.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import network.ApiClient;

import app.net.interceptor.LogInterceptor;

/**
 * 调试Application
 */
public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        ApiClient.getInstance().setBaseUrl("http://203.0.113.10:39060/");
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new LogInterceptor());
        ApiClient.getInstance().setInterceptors(interceptors);
    }
}
