/*
 * Builds the ongoing, low-importance notification for the location service. It creates the channel
 * first, a step that NotificationManagerCompat skips on releases without channels.
 */
package com.telrolia.module_location.alive.util

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * 定位服务的前台通知
 */
object NotificationFactory {

    private const val CHANNEL_ID = "ecloud_location_alive"

    fun createNotification(context: Context): Notification {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("定位服务")
                .build()
        )
        // setOngoing stops users from swiping the notification away, and the app's own icon serves
        // as the small icon.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle("巡查定位中")
            .setContentText("正在后台记录巡查轨迹")
            .setOngoing(true)
            .build()
    }
}
