/*
 * Activity that hands the Intent it was started with to OfflinePushHandler, restarts the app from
 * its launcher activity, then finishes itself two seconds later.
 */
package com.telrolia.tencent_tui_callkit.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import offlinepush.OfflinePushHandler;

/**
 * 将离线推送的 Intent 交给处理方，再重新启动应用主界面，2 秒后关闭自身
 */
public class MelvaTecKitOfflineActivity extends Activity {
    public static final String TAG = "MelvaTecKitOfflineActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "我出现了");
        OfflinePushHandler.getInstance().handleIntent(getIntent());
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK clears the app's existing task, so the launcher activity starts
        // as its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // The delay is 2 * 1000 = 2000 ms, run on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2 * 1000L);
    }
}
