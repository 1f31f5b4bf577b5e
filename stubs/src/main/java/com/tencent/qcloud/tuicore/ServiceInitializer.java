/*
 * Stand-in for Tencent TUICore's ServiceInitializer (com.tencent.liteav.tuikit:tuicore), not
 * served here: it holds the application context TUICore was last started with (a process has one).
 */
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class ServiceInitializer {
    private static Context appContext;

    static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
