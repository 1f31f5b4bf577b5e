/*
 * Shows and hides the lock screen from screen broadcasts. On screen-off it launches LockActivity
 * through the application context. On screen-on it finishes the top activity, but only when that
 * activity is a LockActivity.
 */
package com.telrolia.module_tornezo.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common2.AppContext;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.module_tornezo.lock.LockActivity;

/**
 * 熄屏时启动锁屏页面，亮屏时结束锁屏页面
 */
public class LockScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent lockIntent = new Intent(context, LockActivity.class);
            // NEW_TASK is required because the start goes through the application context rather
            // than an activity; EXCLUDE_FROM_RECENTS keeps the lock page out of the recents list.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            AppContext.getApplication().startActivity(lockIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Activity activity = BaseApplication.getTopActivity();
            if (action == null || activity == null) {
                return;
            }
            // The check compares exact class names, so a subclass of LockActivity on top would not
            // be finished.
            if (activity.getClass().getName().equals(LockActivity.class.getName())) {
                activity.finish();
            }
        }
    }
}
