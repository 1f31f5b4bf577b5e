/*
 * Recursively deletes each entry of the app's cache directory; a null listing is skipped.
 */
package recovery

import android.content.Context

/**
 * 退出登录前清理本次会话留下的缓存文件
 */
object SessionCleaner {

    fun clear(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
