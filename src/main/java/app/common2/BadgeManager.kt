/*
 * Pushes an app-icon badge count to the home-screen launcher, choosing one mechanism per device
 * through the BrandChecker tests in updateBadge. Depending on the branch, it calls a launcher
 * content provider, sends a broadcast, or sets a message count on a notification by reflection.
 * clearAll resets the count to zero and then cancels this app's notifications. Every path reads
 * AppContext.getApplication(), so the application context must already be set.
 */
package app.common2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle

object BadgeManager {

    /**
     * With a null notification the reflection branch of updateBadge does nothing, so on that
     * branch only the cancel below clears anything.
     */
    fun clearAll() {
        updateBadge(null, 0)
        // The safe cast yields null if the service is unavailable, and then the cancel is skipped.
        val notificationManager =
            AppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

    /**
     * The count is passed on unchanged. The notification is used only by the last branch, so it
     * may be null for every other branch.
     */
    fun updateBadge(notification: Notification?, count: Int) {
        if (BrandChecker.isHuawei() || BrandChecker.isHonor()) {
            val authority = if (BrandChecker.isHuawei()) {
                "content://com.huawei.android.launcher.settings/badge/"
            } else {
                "content://com.hihonor.android.launcher.settings/badge/"
            }

            // If the first provider call fails, the second brand retries with the other provider
            // URI. For the first brand the exception is dropped. An exception from the retry is
            // not caught here.
            try {
                callBadgeProvider(authority, count)
            } catch (e: Exception) {

                if (BrandChecker.isHonor()) {
                    callBadgeProvider("content://com.huawei.android.launcher.settings/badge/", count)
                }

            }
        } else if (BrandChecker.isOppo()) {
            updateOppoBadge(count)
        } else if (BrandChecker.isVivo()) {
            updateLauncherBadge(count)
        } else if (BrandChecker.isXiaomi() && notification != null) {
            updateMessageCount(notification, count)
        }
    }

    /**
     * Invokes the provider's change_badge method with the package name, a fixed activity class and
     * badgenumber. Any exception from ContentResolver.call reaches the caller.
     */
    fun callBadgeProvider(contentUri: String, count: Int) {
        val bundle = Bundle()
        bundle.putString("package", AppContext.getApplication().packageName)
        bundle.putString("class", "com.telrolia.ecloud.splash.SplashActivity")
        bundle.putInt("badgenumber", count)
        AppContext.getApplication().contentResolver
            .call(
                Uri.parse(contentUri),
                "change_badge", null, bundle
            )
    }

    /**
     * Makes two independent attempts. Each has its own try, so a failure in the first still lets
     * the second run.
     */
    fun updateOppoBadge(count: Int) {
        val bundle = Bundle()
        bundle.putInt("app_badge_count", count)

        //写法1
        try {
            AppContext.getApplication().contentResolver.call(
                Uri.parse("content://com.android.badge/badge"),
                "setAppBadgeCount",
                null,
                bundle
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //写法2
        try {
            val intent = Intent("com.oppo.unsettledevent")
            intent.putExtra("packageName", AppContext.getApplication().packageName)
            intent.putExtra("number", count)
            intent.putExtra("upgradeNumber", count)
            val resolveInfos: List<ResolveInfo> = AppContext.getApplication().packageManager
                .queryBroadcastReceivers(intent, 0)
            // If no receiver handles this action, it falls back to the same provider call as the
            // first attempt.
            if (resolveInfos.size > 0) {
                AppContext.getApplication().sendBroadcast(intent)
            } else {
                val bundle = Bundle()
                bundle.putInt("app_badge_count", count)
                AppContext.getApplication().contentResolver.call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount",
                    null,
                    bundle
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    fun updateLauncherBadge(count: Int) {
        val intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", AppContext.getApplication().packageName)
        intent.putExtra("className", "com.telrolia.ecloud.splash.SplashActivity")
        intent.putExtra("notificationNum", count)
        // The flag is a raw int, which is why the WrongConstant lint check is suppressed above.
        intent.addFlags(0x01000000 /*Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND*/)
        AppContext.getApplication().sendBroadcast(intent)
    }

    /**
     * Reads the hidden extraNotification field and calls its setMessageCount(int). A missing field
     * or method, or a null field value, throws and is silently ignored.
     */
    fun updateMessageCount(notification: Notification, count: Int) {
        try {
            val field = notification.javaClass.getDeclaredField("extraNotification")
            field.isAccessible = true
            val `object` = field[notification]
            val method = `object`.javaClass.getDeclaredMethod(
                "setMessageCount",
                Int::class.javaPrimitiveType
            )
            method.invoke(`object`, count)
        } catch (e: Exception) {
        }
    }
}
