/*
 * A single instance is reached through getInstance. Each read of info parses the preferences
 * again, so changes to a returned CallInfo are kept only once passed to save. Writes use apply.
 */
package app.melvatec

import android.content.Context
import app.common2.AppContext
import com.google.gson.Gson

/**
 * 视频账号的本地缓存（SharedPreferences 中的一条 JSON）。info 每次读出当前缓存，修改后调用 save 保存
 */
class CallManager private constructor() {

    val info: CallInfo
        get() {
            // Without a stored JSON string, info returns an empty CallInfo.
            val json = prefs().getString(KEY, null) ?: return CallInfo()
            return try {
                // fromJson can return null for empty or null JSON, and a parse error also falls
                // back to an empty CallInfo.
                Gson().fromJson(json, CallInfo::class.java) ?: CallInfo()
            } catch (e: Exception) {
                CallInfo()
            }
        }

    private fun prefs() = AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun save(callInfo: CallInfo) {
        prefs().edit().putString(KEY, Gson().toJson(callInfo)).apply()
    }

    /**
     * 清除本地视频账号，之后自动登录需要重新获取签名
     */
    fun clear() {
        // After this, info returns an empty CallInfo until save runs again.
        prefs().edit().remove(KEY).apply()
    }

    companion object {
        private const val PREFS = "call_account"
        private const val KEY = "call_info"
        private val INSTANCE = CallManager()

        @JvmStatic
        fun getInstance(): CallManager = INSTANCE
    }
}
