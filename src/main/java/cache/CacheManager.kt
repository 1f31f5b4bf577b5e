/*
 * Empties the compress directory, deleting each entry recursively; it returns early while
 * AppContext has no application, and a missing directory is skipped.
 */
package cache

import android.content.Context
import app.common2.AppContext
import java.io.File

/**
 * 缓存清理：进入主界面时删除上次留下的临时文件（上传前压缩的图片）
 */
object CacheManager {

    fun clear(context: Context) {
        if (AppContext.getApplication() == null) {
            return
        }
        File(AppContext.getCompressDir()).listFiles()?.forEach { it.deleteRecursively() }
    }
}
