/*
 * Starts activities and services from anywhere by building an Intent against
 * PatrolCore.application rather than a caller's Context. The short overloads pass a null bundle to
 * the full versions, which copy extras only when a bundle is given.
 */
package com.telrolia.patrolcore.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.telrolia.patrolcore.PatrolCore

fun launchActivity(clazz: Class<*>, outSide: Boolean = true) =
    launchActivity(clazz, null, outSide)

fun startForegroundService(clazz: Class<*>) = startForegroundService(clazz, null)

fun startService(clazz: Class<*>) = startService(clazz, null)

fun Context.stopService(clazz: Class<*>) {
    val intent = Intent(PatrolCore.application, clazz)
    // The service is matched by its component class, so this stops it whichever Context started
    // it.
    PatrolCore.application.stopService(intent)
}

/**
 * @param outSide 是否是非Activity以外的地方启动，默认true 即为在Activity以外的地方跳转页面，设置该参数为true
 *                                                                      如果不设置在widget上无法启动Activity
 */
fun launchActivity(clazz: Class<*>, bundle: Bundle?, outSide: Boolean = true) {
    val intent = Intent(PatrolCore.application, clazz)
    if (outSide) {
        // An application Context has no task of its own, so Android refuses to start an activity
        // from it unless FLAG_ACTIVITY_NEW_TASK is set. Passing outSide false is only workable
        // when the call ends up made from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // A null bundle adds no extras.
    bundle?.run { intent.putExtras(bundle) }
    PatrolCore.application.startActivity(intent)
}

fun startForegroundService(clazz: Class<*>, bundle: Bundle?) {
    val intent = Intent(PatrolCore.application, clazz)
    bundle?.let { intent.putExtras(bundle) }
    // ContextCompat calls startForegroundService on API 26 and above and startService below that.
    // On the newer path, the started service must call startForeground soon after it starts.
    ContextCompat.startForegroundService(PatrolCore.application, intent)
}

fun startService(clazz: Class<*>, bundle: Bundle?) {
    val intent = Intent(PatrolCore.application, clazz)
    bundle?.let { intent.putExtras(bundle) }
    // Uses a plain startService call. On API 26 and above, Android can reject this with
    // IllegalStateException while the app is in the background.
    PatrolCore.application.startService(intent)
}

/**
 * 启动Activity T，参数同launchActivity(clazz, bundle, outSide)
 */
inline fun <reified T> launchActivity(bundle: Bundle? = null, outSide: Boolean = true) =
    launchActivity(T::class.java, bundle, outSide)
