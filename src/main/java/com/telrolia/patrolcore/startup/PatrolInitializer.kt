/*
 * Runs PatrolCore.init during androidx.startup initialization, casting the given context to
 * Application, and declares no other initializers it must wait for.
 */
package com.telrolia.patrolcore.startup

import androidx.startup.Initializer
import android.app.Application
import android.content.Context
import com.telrolia.patrolcore.PatrolCore

internal class PatrolInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        PatrolCore.init(context as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        emptyList()
}
