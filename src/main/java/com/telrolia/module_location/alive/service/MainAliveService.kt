package com.telrolia.module_location.alive.service

import android.os.Handler
import android.os.Looper
import com.didi.drouter.api.DRouter
import com.telrolia.module_location.bridge.ModuleBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logger.LogFacade

/**
 * The keep-alive timer of the location service: while the service runs, it counts the
 * milliseconds since the service started, a second at a time, and hands the count to each module
 * bridge whose timer is on (ModuleBridge.timerTick). [scope] runs the modules' work off the tick.
 */
object MainAliveService {
    val instance: MainAliveService get() = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var handler: Handler? = null

    private var mills = 0L

    private val tick = object : Runnable {
        override fun run() {
            mills += 1000
            for (bridge in DRouter.build(ModuleBridge::class.java).getAllService()) {
                try {
                    if (bridge.isTimerEnable()) bridge.timerTick(mills)
                } catch (e: Exception) {
                    LogFacade.errorFormat("计时处理失败:" + e.message)
                }
            }
            handler?.postDelayed(this, 1000)
        }
    }

    fun scope(): CoroutineScope = scope

    /** Starts counting from 0. */
    fun start() {
        stop()
        mills = 0
        handler = Handler(Looper.getMainLooper()).also { it.postDelayed(tick, 1000) }
    }

    fun stop() {
        handler?.removeCallbacks(tick)
        handler = null
    }
}
