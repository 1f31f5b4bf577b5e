/*
 * Builds and posts the high-priority notification telling the user that inspection mileage has
 * stopped increasing. It works through one eagerly created instance bound to the application
 * context. buildNotification registers "warningChannel" before building, and showNotification and
 * cancelNotification post or remove a notification by the given id, swallowing any exception.
 */
package app.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.common2.AppContext;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.notification.NotificationTempActivity;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationHelper {

    /**
     * Created when the class loads, so AppContext.getApplication() must already return the
     * application by then.
     */
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private final NotificationManagerCompat notificationManager;

    private final Intent launchIntent;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    private NotificationHelper() {
        notificationManager = NotificationManagerCompat
                .from(AppContext.getApplication());

        // Tapping the notification opens NotificationTempActivity. The new-task flag is needed
        // because the intent is started from outside an Activity.
        launchIntent = new Intent(AppContext.getApplication(),
                NotificationTempActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public Notification buildNotification() {
        // Request code 4332 and only the immutability flag that Android 12 asks for, so every call
        // yields the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(AppContext.getApplication(),
                4332, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        // The channel is registered before the builder names it, so on Android 8 and later the
        // notification has a channel to post to. Repeating the call with the same values changes
        // nothing.
        createChannel("warningChannel", "巡查通知");
        try {
            return new NotificationCompat.Builder(AppContext.getApplication(),
                    "warningChannel")
                    .setSmallIcon(R.mipmap.a)
                    .setLargeIcon(BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                            R.mipmap.a))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setContentText("巡河里程未增加，请确认定位功能，结束本次巡河并重新开始巡河！")
                    .setContentTitle("通知")
                    .build();
        } catch (Exception e) {
            // Any failure while building, such as a resource decode that throws, gives null, and
            // callers must handle that before calling showNotification.
            return null;
        }
    }

    /**
     * Returns the channel it registered, or null on older releases or when registration throws.
     * buildNotification ignores the result.
     */
    private NotificationChannelCompat createChannel(String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationChannelCompat channelCompat = new NotificationChannelCompat
                        .Builder(name, NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setVibrationEnabled(true)
                        .setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setName(description)
                        .build();
                notificationManager.createNotificationChannel(channelCompat);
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
        try {
            // type is the notification id, so posting again with the same type replaces the shown
            // notification, and cancelNotification with that type removes it.
            notificationManager.notify(type, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int type, Notification notification) {
        try {
            notificationManager.cancel(type);
        } catch (Exception e) {
        }
    }
}
