/*
 * Stores the Application and its display metrics in companion fields when AndroidX App Startup
 * calls create, with no prerequisite initializers. The lateinit fields throw if they are read
 * before create has run.
 */
package com.telrolia.debuginfo.initializer

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import androidx.startup.Initializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class RequestCaptureInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // The cast throws ClassCastException unless the context passed in is the Application
        // itself.
        applicationContext = context as Application
        displayMetrics = applicationContext.resources.displayMetrics
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        lateinit var applicationContext: Application
        /**
         * Shared Gson instance that writes indented JSON and parses leniently.
         */
        val gson: Gson =
            GsonBuilder().setPrettyPrinting().setLenient().create()
        lateinit var displayMetrics: DisplayMetrics
    }
}
