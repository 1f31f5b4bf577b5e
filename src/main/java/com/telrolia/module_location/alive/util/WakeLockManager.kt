/*
 * Keeps one registry of partial wake locks, keyed by tag, so callers can take a lock by tag and
 * later release that tag or every lock at once. All three methods are synchronized on the object,
 * so the map is only touched under one monitor. The PowerManager is looked up lazily from the
 * application context on first use. If that lookup yields null, acquiring a lock does nothing.
 */
package com.telrolia.module_location.alive.util

import android.content.Context
import android.os.PowerManager
import java.util.HashMap
import environment.AppEnvironment

object WakeLockManager {

    /**
     * Stays null when the system service is not a PowerManager; every use goes through a safe
     * call.
     */
    val powerManager: PowerManager? by lazy {
        AppEnvironment.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
    }

    val wakeLockMap: HashMap<String, PowerManager.WakeLock> by lazy { HashMap() }

    /**
     * 申请WakeLock
     * @param tag WakeLock唯一标识
     */
    @Suppress("DEPRECATION")
    @Synchronized
    fun acquireWakeLock(tag: String) {
        try {
            val powerManager =
                powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
            powerManager?.acquire()
            powerManager?.let {
                // Registers the lock only after acquire() returns, so a lock whose acquire throws
                // is never stored.
                wakeLockMap[tag] = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据WakeLock标识释放WakeLock
     * @param tag WakeLock唯一标识
     */
    @Synchronized
    fun releaseWakeLock(tag: String) {
        // Releasing leaves the entry in the map; only releaseAll removes entries.
        val wakeLock: PowerManager.WakeLock? = wakeLockMap[tag]
        if (wakeLock != null && wakeLock.isHeld) {
            try {
                wakeLock.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 释放所有WakeLock
     */
    @Synchronized
    fun releaseAll() {
        // Every lock is released before the map is cleared, so a throwing release does not stop
        // the others.
        val iterator = wakeLockMap.values.iterator()
        while (iterator.hasNext()) {
            val wakeLock = iterator.next()
            if (wakeLock.isHeld) {
                try {
                    wakeLock.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        wakeLockMap.clear()
    }
}
