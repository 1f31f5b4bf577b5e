/*
 * Router interceptor that steers navigation to a login page. Requests for /login/entry are
 * redirected to AppConfig.loginPath when one is set. Other requests made while the account
 * provider reports no login go to loginPath, or to /login/entry when loginPath is empty, and the
 * original navigation is interrupted. Each redirect copies the original flags and extras and uses
 * greenChannel, so it skips interceptors and is not caught here again.
 */
package com.telrolia.module_login.interceptor.aroute;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import base.AppConfig;
import base.AppUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

@Interceptor(name = "login", priority = 10)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
        this.context = context;
    }

    //判断权限
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getPath().equals("/login/entry")) { //入口
            //需要跳转到新的登录页面
            if (!TextUtils.isEmpty(AppConfig.loginPath)) {
                ARouter.getInstance().build(AppConfig.loginPath)
                        .withFlags(postcard.getFlags())
                        .with(postcard.getExtras())
                        .greenChannel()
                        .navigation();
                callback.onInterrupt(new Throwable("\u8df3\u8f6c\u5230\u65b0\u7684\u767b\u5f55\u9875"));
            } else {
                callback.onContinue(postcard);
            }
        } else {
            IAccountProvider iAccountProvider = AppUtils.getAccountProvider();
            // Without an account provider the login state cannot be checked, so navigation
            // continues unchecked.
            if (iAccountProvider != null) {
                if (!iAccountProvider.isLogin()) {
                    // While logged out, only paths containing both "/base" and "web" pass. For
                    // example, /base/web/page continues, while /base/home and /web/page are
                    // redirected to login.
                    if (!postcard.getPath().contains("/base") || !postcard.getPath().contains("web")) { //不允许未登录访问的地址
                        if (!TextUtils.isEmpty(AppConfig.loginPath)) {
                            ARouter.getInstance().build(AppConfig.loginPath)
                                    .withFlags(postcard.getFlags())
                                    .with(postcard.getExtras())
                                    .greenChannel()
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/login/entry")
                                    .withFlags(postcard.getFlags())
                                    .with(postcard.getExtras())
                                    .greenChannel()
                                    .navigation();
                        }
                        callback.onInterrupt(new Throwable("\u5f53\u524d\u672a\u767b\u5f55"));
                    } else {
                        callback.onContinue(postcard);
                    }
                } else {
                    callback.onContinue(postcard);
                }
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    public Context context;
}
