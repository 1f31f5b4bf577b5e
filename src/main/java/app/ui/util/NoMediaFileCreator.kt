/*
 * Makes sure a directory exists and holds an empty .nomedia file, and silently ignores any
 * failure.
 */
package app.ui.util

import java.io.File

object NoMediaFileCreator {

    /**
     * 在当前文件夹中创建一个 .nomedia 文件
     */
    fun createNoMediaFile(directoryFile: File) {
        // Exceptions such as a refused write are caught here and discarded, so callers get no
        // error.
        runCatching {
            if (!directoryFile.exists()) directoryFile.mkdirs()
            val file = File(directoryFile, ".nomedia")
            if (!file.exists()) {
                file.createNewFile()
                return@runCatching
            }
        }
    }

}
