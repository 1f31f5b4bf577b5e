/*
 * Configures a stand-alone debug run of the login module. It turns on routing logs and points the
 * shared ApiClient and ApiConfig's update address at test locations. It then builds the
 * interceptor list in a fixed order: signing first, then whatever interceptors the account service
 * supplies, then logging last.
 */
package com.telrolia.module_login.debug;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import app.net.interceptor.SignInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common2.ApiConfig;
import app.net.interceptor.LogInterceptor;
import network.ApiClient;

public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        ARouter.openLog();
        super.onCreate();
        ApiClient.getInstance().setBaseUrl("http://203.0.113.20:9061/");
        ApiConfig.updateUrl = "https://app.example/ECloud/ECloudTest/update.json";
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new SignInterceptor());
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        // The account service lookup can return null; in that case the list is just signing
        // followed by logging.
        if (provider != null) {
            interceptors.addAll(provider.getNetWorkInterceptor());
        }

        // Logging is appended after signing and the account interceptors, so it sits last in the
        // list handed to ApiClient.
        interceptors.add(new LogInterceptor());
        ApiClient.getInstance().setInterceptors(interceptors);
    }
}
