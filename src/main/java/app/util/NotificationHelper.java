package app.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.common2.AppContext;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.notification.NotificationTempActivity;

import j0.m_2;
import j0.n;
import j0.q_2;

/**
 * A single instance bound to the application context. Its notifications open
 * NotificationTempActivity.
 */
public class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private final q_2 notificationManager;

    private final Intent launchIntent;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    private NotificationHelper() {
        notificationManager = q_2
                .f(AppContext.getApplication());

        launchIntent = new Intent(AppContext.getApplication(),
                NotificationTempActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Builds the mileage warning on "warningChannel", creating the channel first. Returns null if
     * building throws.
     */
    public Notification buildNotification() {
        // Request code 4332 with no flags, so every call yields the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(AppContext.getApplication(),
                4332, launchIntent, 0);
        createChannel("warningChannel", "巡查通知");
        try {
            Notification notification = new n.c_2(AppContext.getApplication(),
                    "warningChannel")
                    .s(R.mipmap.a)
                    .n(BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                            R.mipmap.a))
                    .q(1)
                    .r(false)
                    .e(true)
                    .t(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .k(-1)
                    .h(pi)
                    .i("巡河里程未增加，请确认定位功能，结束本次巡河并重新开始巡河！")
                    .j("通知")
                    .a();
            return notification;
        } catch (Exception e) {
            return null;
        }
    }

    private m_2 createChannel(String name, String description) {
        // Only runs on SDK N and above; below that it returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                m_2 channelCompat = new m_2
                        .c_2(name, 4)
                        .b(4)
                        .d(true)
                        .e(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .c(description)
                        .a();
                notificationManager.e(channelCompat);
                return channelCompat;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 创建通知
     */
    public void showNotification(int type, Notification notification) {
        // Posting failures are swallowed.
        try {
            notificationManager.h(type, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int type, Notification notification) {
        // Cancels by the id type; failures are swallowed.
        try {
            notificationManager.b(type);
        } catch (Exception e) {
        }
    }
}
