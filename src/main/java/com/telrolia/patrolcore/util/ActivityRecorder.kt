/*
 * Keeps one shared, lazily created list of activities, with the most recently added activity
 * first. Callers register each activity with addActivity and unregister it with removeActivity;
 * topActivity, activityCount and finishAll read only what has been registered this way.
 */
package com.telrolia.patrolcore.util

import android.app.Activity
import logger.LogFacade

/**
 * activity 栈管理器
 */
class ActivityRecorder private constructor() {

    private val activityList = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        LogFacade.debugFormat("添加了activity$activity")
        // Inserting at index 0 keeps the newest activity at the front, which is the entry
        // topActivity returns.
        activityList.add(0, activity)
    }

    fun removeActivity(activity: Activity) {
        LogFacade.debugFormat("删除了activity$activity")
        activityList.remove(activity)
    }

    /**
     * Each activity is asked to finish, but the list is not cleared here; entries stay until
     * removeActivity is called for them.
     */
    fun finishAll() {
        if (!activityList.isEmpty()) {
            activityList.forEach {
                it.finish()
            }
        }
    }

    val activityCount: Int
        get() = activityList.size

    val topActivity: Activity?
        get() {
            if (!activityList.isEmpty()) {
                return activityList[0]
            }
            return null
        }

    /**
     * This returns the backing list itself, so changes made through it change the recorder's own
     * state.
     */
    val allActivitys: MutableList<Activity>
        get() = activityList

    companion object {

        @Volatile
        private var activityRecorder: ActivityRecorder? = null

        @JvmStatic
        val instance: ActivityRecorder
            get() {
                // Double-checked locking: the unsynchronized check avoids taking the lock once the
                // instance exists, and together with @Volatile the second check under the lock
                // ensures that only one instance is created.
                if (activityRecorder == null) {
                    synchronized(ActivityRecorder::class.java) {
                        if (activityRecorder == null) {
                            activityRecorder = ActivityRecorder()
                        }
                    }
                }
                return activityRecorder!!
            }
    }
}
