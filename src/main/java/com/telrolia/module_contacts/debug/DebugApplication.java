/*
 * Sets up networking when the module runs on its own: after base setup, it points the shared
 * ApiClient at a fixed test server and installs a list holding only a request-logging interceptor.
 */
package com.telrolia.module_contacts.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import network.ApiClient;

import app.net.interceptor.LogInterceptor;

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
