/*
 * Checks under Robolectric that NotificationHelper posts its notification with the warning text on
 * the warning channel. It then replays the tap from the notification's content intent. The relay
 * activity must finish during create and launch MainActivity in a new task.
 */
package com.telrolia.module_signin.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telrolia.ecloud.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.NotificationHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Open a page from a notification: the patrol's warning notice ("巡河里程未增加") opens
 * NotificationTempActivity, which starts the main screen when it is not running and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTempActivityTest {

    @Test
    public void tapOnPatrolNoticeStartsMainScreen() {
        NotificationHelper helper = NotificationHelper.getInstance();
        // The same id is used to read the notification back from the shadow NotificationManager;
        // if they differ, getNotification returns null and the next statement throws.
        helper.showNotification(9332, helper.buildNotification());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(9332);
        assertEquals("巡河里程未增加，请确认定位功能，结束本次巡河并重新开始巡河！",
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("warningChannel", notice.getChannelId());

        // getSavedIntent exposes the Intent wrapped in the PendingIntent, so the tap can be
        // replayed without a notification shade.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NotificationTempActivity.class.getName(), tap.getComponent().getClassName());
        // Only create() is run, so finishing and the launch of MainActivity must already have
        // happened in onCreate.
        Activity relay = Robolectric.buildActivity(NotificationTempActivity.class, tap).create().get();
        assertTrue(relay.isFinishing());
        Intent main = shadowOf(relay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A bitwise test, because other flags may be set as well; only FLAG_ACTIVITY_NEW_TASK is
        // required.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
