/*
 * Declares what a host app implements for the location keep-alive module: a live running flag, an
 * a_2 listener, timer actions, a FragmentActivity class and logout cleanup; only pointFilterConfig
 * (null) and noLocationService (false) have defaults, so implementers must supply all other
 * members.
 */
package com.telrolia.module_location.alive.bean

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import cb.a_2
import gb.c_2

/**
 * Compile-time constant, so its text is inlined at each use site; any lookup keyed by it must
 * match this exact string.
 */
const val ECLOUD_ALIVE_COMMUNICATION_META_KEY = "ECloudAliveMeta"

/**
 * 轨迹与保活SDK通信包装类
 */
@Keep
interface ECloudAliveCommunicationWrapper {

    /**
     * 容器APP运行状态
     */
    val isEnable: LiveData<Boolean>

    /**
     * 容器APP定位状态监听
     */
    val eCloudLocationStateListener: a_2

    /**
     * 点过滤条件配置，默认不配置
     */
    fun pointFilterConfig(): c_2? = null

    /**
     * 获取定时调用的业务功能方法
     */
    fun getTimerAction(): ECloudUnitFunctionAction

    /**
     * 获取轨迹定时调用的业务功能方法
     */
    fun getTrajectoryTimerAction(): ECloudUnitSuspendFunctionAction

    /**
     * 是否无需开启定位服务，默认false
     */
    fun noLocationService(): Boolean = false

    /**
     * 获取可供启动的ScreenShowActivity类，用于保活提权
     */
    fun getScreenShowActivity(): Class<out FragmentActivity>

    /**
     * 容器APP的退出登录清空逻辑执行，自定义
     */
    fun logoutClear()
}
