package com.telrolia.ecloudinspectbase.base.inspect

import android.content.Intent
import androidx.core.content.ContextCompat
import app.common2.AppContext
import com.telrolia.module_location.location.ECloudPatrolLocationService

/**
 * Whether the running patrol is timing and locating, and which screen set that last (its key).
 * The patrol screens switch it as the patrol runs, pauses or ends.
 */
object InspectController {

    @Volatile
    var isTiming = false
        private set

    @Volatile
    var isLocating = false
        private set

    @Volatile
    var ownerKey: String? = null
        private set

    @Volatile
    var inspectId: String? = null
        private set

    fun update(timing: Boolean, locating: Boolean, key: String) {
        isTiming = timing
        isLocating = locating
        ownerKey = key
        // The location service runs while the patrol locates: it hands fixes and the timer to the module bridges.
        val app = AppContext.getApplication()
        val service = Intent(app, ECloudPatrolLocationService::class.java)
        if (locating) ContextCompat.startForegroundService(app, service) else app.stopService(service)
    }

    /** A patrol starts: it times and locates until stopped. */
    fun startTrack(inspectId: String) {
        this.inspectId = inspectId
        update(true, true, inspectId)
    }

    fun stopTrack(timing: Boolean, locating: Boolean, key: String) {
        update(timing, locating, key)
    }
}
