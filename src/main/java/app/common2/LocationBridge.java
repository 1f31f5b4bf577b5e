/*
 * Turns a patrol location Service into a foreground service with an ongoing, low-importance
 * notification so that it keeps running; register only calls startForeground. On Android O and
 * later the notification needs a channel, which is created on every call.
 */
package app.common2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Keeps a patrol's location service alive: puts it in the foreground with an ongoing notification.
 */
public class LocationBridge {
    public static final String CHANNEL_ID = "patrol_location";
    public static final int NOTIFICATION_ID = 1101;

    public static void register(Service service) {
        startForeground(service);
    }

    public static void startForeground(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists adds no second channel, so repeated calls
            // leave a single "patrol_location" channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "巡查定位", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setContentTitle("正在巡查")
                .setContentText("巡查中，正在记录轨迹")
                .setSmallIcon(service.getApplicationInfo().icon)
                .setOngoing(true);
        // Reusing NOTIFICATION_ID replaces the earlier notification instead of stacking another
        // one.
        service.startForeground(NOTIFICATION_ID, builder.build());
    }
}
