package app.util

import app.common2.AppContext
import com.google.gson.Gson

/** The app's Gson (AppContext's once the application has set it), else a plain one. */
object GsonProvider {
    private val fallback by lazy { Gson() }

    fun gson(): Gson = AppContext.gson ?: fallback
}
