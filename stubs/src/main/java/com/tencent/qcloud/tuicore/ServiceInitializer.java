/*
 * Stand-in for Tencent TUICore's ServiceInitializer (com.tencent.liteav.tuikit:tuicore), not
 * served here: it holds the application context TUICore was started with.
 */
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class ServiceInitializer {
    private static Context appContext;

    static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
