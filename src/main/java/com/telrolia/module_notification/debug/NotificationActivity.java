/*
 * Hosts NotificationFragment in a plain activity so the notification screen can be opened by
 * itself, with a transparent status bar.
 */
package com.telrolia.module_notification.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.module_notification.NotificationFragment;
import com.telrolia.module_notification.R;

import util.ScreenUtil;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setTransparentStatusBar(this);
        setContentView(R.layout.notification_activity_notification);
        // setContentView must come first, since the transaction places the fragment into
        // flContainer inside that layout.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new NotificationFragment()).commit();
    }
}
