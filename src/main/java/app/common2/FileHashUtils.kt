package app.common2

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * 文件摘要：校验下载的安装包是否完整
 */
object FileHashUtils {

    /**
     * Lower-case hex MD5 of the file's bytes, read in 8 KB blocks; null when the file cannot be read.
     */
    fun calculateMd5(file: File): String? {
        if (!file.isFile) {
            return null
        }
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }
}
