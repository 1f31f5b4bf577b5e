package com.telrolia.module_login.debug;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import g6.HeaderInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import s2.Router;

import t5.AppConfig;
import t5.LogInterceptors;
import r5.HttpManager;

public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // Router logging is switched on before super.onCreate so that routing from that point on
        // is logged, including base setup.
        Router.openLog();
        super.onCreate();
        HttpManager.getInstance().setBaseUrl("http://203.0.113.20:9061/");
        AppConfig.updateUrl = "https://app.example/ECloud/ECloudTest/update.json";
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());
        // The account provider is optional. If the route yields nothing, only the header and log
        // interceptors are installed.
        IAccountProvider provider = (IAccountProvider) Router.getInstance().build("/login/accountservice").navigation();
        if (provider != null) {
            interceptors.addAll(provider.getNetWorkInterceptor());
        }

        // The log interceptor is added last, so in list order it follows the interceptors that set
        // headers.
        interceptors.add(LogInterceptors.create());
        HttpManager.getInstance().setInterceptors(interceptors);
    }
}
