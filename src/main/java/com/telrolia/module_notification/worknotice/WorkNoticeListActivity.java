/*
 * Hosts a NotificationListFragment in a screen of its own. The toolbar shows a title, and holds a
 * view whose click calls onBackPressed.
 */
package com.telrolia.module_notification.worknotice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import notification.NotificationListFragment;

/**
 * The work-notice list that a work-notice row of the notices tab opens (NotificationFragment.onDateClick).
 */
@Router(path = "/notification/worknoticelist")
public class WorkNoticeListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain flWorkNotices, which holds the fragment.
        setContentView(R.layout.notification_activity_work_notice_list);
        Toolbar toolbar = findViewById(R.id.O);
        ((TextView) toolbar.findViewById(R.id.o0)).setText(R.string.notification_work_notices);
        toolbar.findViewById(R.id.m).setOnClickListener(v -> onBackPressed());
        // After recreation, the fragment manager restores the existing fragment, so adding it
        // again would stack a second list over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flWorkNotices, new NotificationListFragment()).commit();
        }
    }
}
