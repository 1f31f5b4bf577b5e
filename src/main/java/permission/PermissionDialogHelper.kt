/*
 * Shows a toast asking for overlay permission, then opens this app's overlay settings.
 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start that page.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

/**
 * 悬浮窗权限：提示后打开系统的悬浮窗权限设置
 */
object PermissionDialogHelper {
    fun showDialog(context: Context) {
        Toast.makeText(context, "请允许应用显示悬浮窗，以便离开通话界面后继续通话", Toast.LENGTH_LONG).show()
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
