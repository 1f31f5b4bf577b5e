/*
 * Stand-in for Tencent TUICallEngine's PermissionUtils (com.tencent.liteav.tuikit:tuicallengine),
 * not served here: whether the app may show a floating window over other apps.
 */
package com.tencent.qcloud.tuikit.tuicallengine.utils;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtils {
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
