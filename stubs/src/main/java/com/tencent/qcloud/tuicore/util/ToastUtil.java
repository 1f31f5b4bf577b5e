/*
 * Stand-in for Tencent TUICore's ToastUtil (com.tencent.liteav.tuikit:tuicore), not served here:
 * a long toast on the main thread.
 */
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(ServiceInitializer.getAppContext(), message, Toast.LENGTH_LONG).show());
    }
}
