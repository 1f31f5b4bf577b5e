package com.telrolia.module_workbench.debug;

import com.telrolia.ecloudbase.base.BaseApplication;

import g6.HeaderInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import r5.HttpManager;

import t5.LogInterceptors;

/**
 * Debug entry point for the workbench module, pointing HttpManager at its own test server.
 */
public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HttpManager.getInstance().setBaseUrl("http://203.0.113.30:8003/");
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(LogInterceptors.create());

        List<Interceptor> baseInterceptor = new ArrayList<>();
        baseInterceptor.add(new HeaderInterceptor());
        // Requests go out with the headers that HeaderInterceptor adds.
        HttpManager.getInstance().setInterceptors(baseInterceptor);
    }
}
