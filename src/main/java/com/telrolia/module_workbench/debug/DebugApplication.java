/*
 * Configures the module's stand-alone debug run: the shared ApiClient gets a test server and an
 * interceptor list with SignInterceptor first and the logging interceptor after it.
 */
package com.telrolia.module_workbench.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import app.net.interceptor.SignInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import network.ApiClient;

import app.net.interceptor.LogInterceptor;

public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.getInstance().setBaseUrl("http://203.0.113.30:8003/");
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new LogInterceptor());

        List<Interceptor> baseInterceptor = new ArrayList<>();
        baseInterceptor.add(new SignInterceptor());
        // The logging list is appended after the signer, so the final order is signing then
        // logging, and anything added to interceptors above would also land after signing.
        baseInterceptor.addAll(interceptors);
        // Requests go out with the headers that SignInterceptor adds.
        ApiClient.getInstance().setInterceptors(baseInterceptor);
    }
}
