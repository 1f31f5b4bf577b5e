/*
 * Reads a whole file from the app's assets into a byte array, or returns null when opening or
 * reading it throws an IOException.
 */
package com.telrolia.patrolcore.util

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException

object TangramUtil {
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(context.assets.open(fileName))
            // The buffer is sized from available() and filled by a single read call; the finally
            // block closes the stream and ignores any error from close.
            val buffer = ByteArray(bis.available())
            bis.read(buffer)
            return buffer
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bis?.close()
            } catch (e: Exception) {
            }

        }
        return null
    }
}
