package com.telrolia.module_location.alive.util

import android.content.pm.PackageManager
import environment.AppEnvironment
import logger.LogFacade

/**
 * 轨迹与保活SDK入口：主进程启动时调用 init，找到容器APP在 AndroidManifest 中声明的通信包装类
 */
object LocationAliveUtil {

    /**
     * 容器APP的通信包装类（ECloudAliveCommunicationWrapper 的实现），未声明时为 null
     */
    var communicationWrapper: Any? = null
        private set

    /**
     * The wrapper is the application meta-data entry whose value is "ECloudAliveMeta"
     * (ECLOUD_ALIVE_COMMUNICATION_META_KEY) and whose name is the implementing class. Only the
     * first call does the lookup.
     */
    fun init() {
        if (communicationWrapper != null) {
            return
        }
        try {
            val context = AppEnvironment.getContext()
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return
            val className = metaData.keySet().firstOrNull { metaData.get(it) == "ECloudAliveMeta" } ?: return
            communicationWrapper = Class.forName(className).getDeclaredConstructor().newInstance()
            LogFacade.debugTagged("AliveLocationServiceTag", "保活通信类:$className")
        } catch (e: Exception) {
            LogFacade.errorFormat("保活SDK初始化失败:" + e.message)
        }
    }
}
