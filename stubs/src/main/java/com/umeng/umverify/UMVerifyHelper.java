/*
 * Stand-in for the Umeng one-key login SDK (com.umeng.umsdk:uverify), which is not served here.
 * Only the members the app calls are present. It answers as the SDK does on a device where
 * carrier one-key login is unavailable: every check, pre-fetch and token request fails with the
 * SDK's "terminal environment check failed" result (600025), delivered on the main thread, so the
 * caller's fallback (password or SMS login) runs.
 */
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    static final String CODE_UNAVAILABLE = "600025";
    static final String UNAVAILABLE_JSON =
            "{\"code\":\"" + CODE_UNAVAILABLE + "\",\"msg\":\"终端环境检查失败：一键登录服务不可用\"}";

    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;
    private UMAuthUIConfig uiConfig;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        // The secret only matters to the real SDK.
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.uiConfig = config;
    }

    public void removeAuthRegisterViewConfig() {
        this.uiConfig = null;
    }

    public void checkEnvAvailable(int type) {
        failToken();
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener preLoginListener) {
        if (preLoginListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", UNAVAILABLE_JSON);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        failToken();
    }

    public void quitLoginPage() {
        // No authorization page is ever shown.
    }

    private void failToken() {
        final UMTokenResultListener current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onTokenFailed(UNAVAILABLE_JSON);
            }
        });
    }
}
