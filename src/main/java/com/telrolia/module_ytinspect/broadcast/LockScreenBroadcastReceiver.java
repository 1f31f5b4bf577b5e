/*
 * Shows the lock activity whenever the screen turns off, and finishes it when the screen turns on
 * again if it is the top activity.
 */
package com.telrolia.module_ytinspect.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.module_ytinspect.lock.LockActivity;

import util.ContextHolder;

public class LockScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent lockActivity = new Intent(context, LockActivity.class);
            // NEW_TASK is required because the start comes from a non-activity context, and
            // excluding from recents keeps the lock screen out of the task list.
            lockActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ContextHolder.getContext().startActivity(lockActivity);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Activity activity = BaseApplication.getTopActivity();
            //如果显示锁屏的Activity不为空就销毁
            if (action != null && activity != null && activity.getClass().getName().equals(LockActivity.class.getName())) {
                activity.finish();
            }
        }
    }
}
