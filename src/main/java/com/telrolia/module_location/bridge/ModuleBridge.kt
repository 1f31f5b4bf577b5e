/*
 * Declares the contract through which the location module queries its host app and reports events
 * to it. Implementers must supply the state queries, the location and timer callbacks, the service
 * lifecycle hooks and the lock-screen activity class. The two state-change hooks default to doing
 * nothing, and the filter config defaults to null. The companion's STATE_ codes are plain Ints
 * with no enum check, so any Int can reach the state hooks.
 */
package com.telrolia.module_location.bridge

import androidx.fragment.app.FragmentActivity
import annotation.BridgeAnnotation
import location.AMapLocationWrapper
import location.PointFilterConfig

@BridgeAnnotation
interface ModuleBridge {

    /**
     * Codes run from 0 to 11. By their comments, 0 to 3 are activity lifecycle steps and 4 to 11
     * are login, logout, token, privacy and app-creation outcomes. Nothing here enforces which
     * hook receives which code.
     */
    companion object {
        /**
         * 应用创建
         */
        const val STATE_APPLICATION_CREATE = 11

        /**
         * 隐私协议同意
         */
        const val STATE_PRIVACY_AGREE = 10

        /**
         * 切换Token失败
         */
        const val STATE_TOGGLE_TOKEN_FAILED = 9

        /**
         * 切换Token成功
         */
        const val STATE_TOGGLE_TOKEN_SUCCESS = 8

        /**
         * 注销操作失败
         */
        const val STATE_LOGOUT_FAILED = 7

        /**
         * 注销操作成功
         */
        const val STATE_LOGOUT_SUCCESS = 6

        /**
         * 登录失败
         */
        const val STATE_LOGIN_FAILED = 5

        /**
         * 登录成功
         */
        const val STATE_LOGIN_SUCCESS = 4

        /**
         * 销毁
         */
        const val STATE_ON_DESTROY = 3

        /**
         * 暂停
         */
        const val STATE_ON_PAUSE = 2

        /**
         * 继续
         */
        const val STATE_ON_RESUME = 1

        /**
         * 创建
         */
        const val STATE_ON_CREATE = 0
    }

    /**
     * 当前是否定位
     */
    fun isLocationEnable(): Boolean

    /**
     * 当前是否在计时
     */
    fun isTimerEnable(): Boolean

    /**
     * 定位改变
     * @param aMapLocationWrapper 地图定位对象
     */
    fun locationChange(aMapLocationWrapper: AMapLocationWrapper)

    /**
     * 定位服务启动
     */
    fun aliveServiceOnCreated()

    /**
     * 当主Activity状态改变
     * @param state 状态
     */
    fun onMainActivityStateChange(state: Int) {
    }

    /**
     * 当操作状态改变
     * @param state 状态
     */
    fun onActionStateChange(state: Int) {
    }

    /**
     * 锁屏界面Activity
     * @return FragmentActivity
     */
    fun screenLockActivity(): Class<FragmentActivity>

    /**
     * 定位点过滤配置
     * @return PointFilterConfig
     */
    fun pointFilterConfig(): PointFilterConfig? {
        // Returning null by default means an implementer can skip filtering, and callers must
        // handle a missing config.
        return null
    }

    /**
     * 定位服务销毁
     */
    fun aliveServiceDestroyed()

    /**
     * 计时逻辑
     * @param mills 毫秒值
     */
    fun timerTick(mills: Long)
}
