/*
 * Starts the app's launch activity in a new, cleared task and then kills the current process. If
 * the package has no launch intent, it returns without doing either.
 */
package recovery

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * 重启应用：从启动页重新打开，并结束当前进程
 */
object DelayedRestarter {

    fun restart(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
