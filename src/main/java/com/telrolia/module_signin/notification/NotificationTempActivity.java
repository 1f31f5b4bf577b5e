/*
 * Acts as a pass-through screen after a notification tap: it searches the application's activity
 * stack for a running main screen, starts one in a new task only when none is found, and closes
 * itself either way.
 */
package com.telrolia.module_signin.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.base.BaseApplication;

import java.util.Iterator;

/**
 * 通知点击后的中转页：主界面未在运行时启动主界面
 */

public class NotificationTempActivity extends AppCompatActivity {

    public boolean mainActivityRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class cls = null;
        try {
            cls = MainActivity.class;
            int marker = MainActivity.presenceCheck;
        } catch (Exception e) {
            cls = null;
        }

        if (cls != null) {
            Iterator<Activity> iterator = BaseApplication.getActivityStack().iterator();
            while (iterator.hasNext()) {
                // Compares exact classes, so an instance of a subclass of the main screen does not
                // count as running.
                if (iterator.next().getClass() == cls) {
                    mainActivityRunning = true;
                    break;
                }
            }

            if (!mainActivityRunning) {
                Intent notificationIntent = new Intent(this, cls);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(notificationIntent);
            }
        }
        // Finishing on every path keeps this screen out of the back stack, whether or not anything
        // was launched.
        finish();
    }

}
