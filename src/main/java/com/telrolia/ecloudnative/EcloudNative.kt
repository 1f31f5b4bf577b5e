package com.telrolia.ecloudnative

import android.content.Context
import android.os.Handler
import android.os.Looper
import annotation.BridgeAnnotation
import kotlin.jvm.JvmStatic

object EcloudNative {
    var sessionKey = ""
    var deviceId = ""
    var appSecret = ""
    var channelCode = ""
    var packageName = ""
    var appVersion = ""

    init {
        // Loaded on first access to the object, before getKey can be called.
        try {
            System.loadLibrary("ecloud")
        } catch (e: UnsatisfiedLinkError) {
            // As NativeLibraryLoader does: without the library the stored fields still work; only
            // getKey cannot be called.
            e.printStackTrace()
        }
    }

    external fun getKey(mContext: Context): String?

    /**
     * 退出进程
     */
    private fun exitProcess() {
        Runtime.getRuntime().exit(1)
    }

    /**
     * 退出app
     */
    @BridgeAnnotation
    @JvmStatic
    fun exitApp() {
        // Posted to the main looper, so it may be called from any thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post { exitProcess() }
    }
}
