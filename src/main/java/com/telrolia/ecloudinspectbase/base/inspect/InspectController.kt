package com.telrolia.ecloudinspectbase.base.inspect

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
