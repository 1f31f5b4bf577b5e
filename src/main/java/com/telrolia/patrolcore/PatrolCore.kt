/*
 * Holds the module's shared state: the Application, one Gson instance and the display metrics. The
 * metrics stay at their defaults until init copies them in, and init then sets up the repository.
 * Reading application before init throws, since it is lateinit.
 */
package com.telrolia.patrolcore

import android.app.Application
import app.common2.ApiConfig
import com.google.gson.Gson
import com.telrolia.patrolcore.util.DataBaseUtil

/**
 * 巡检模块全局入口：持有Application、Gson和屏幕参数，由PatrolInitializer在启动时初始化
 */
object PatrolCore {

    lateinit var application: Application

    @JvmField
    val GSONInstance: Gson = Gson()

    /**
     * All three Gson accessors return the same GSONInstance.
     */
    val gsonInstance: Gson
        get() = GSONInstance

    fun getGSONInstance(): Gson = GSONInstance

    /**
     * 调试模式：打印网络请求返回数据
     */
    var isDebug = false

    /**
     * 没有账号服务时使用的token
     */
    var inspectDebugToken = ""

    /**
     * 没有账号服务时使用的巡检服务地址：服务地址设置(ecloud.server)
     */
    val inspectBaseUrl: String
        get() = ApiConfig.baseUrl

    var density = 1f
    var scaleDensity = 1f
    var screenWidth = 0
    var screenHeight = 0

    fun init(application: Application) {
        this.application = application
        val metrics = application.resources.displayMetrics
        density = metrics.density
        scaleDensity = metrics.scaledDensity
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        DataBaseUtil.initRepository()
    }
}
