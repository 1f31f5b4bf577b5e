package com.telrolia.module_crash.backend

/**
 * 维护模式配置：处于维护的版本号、维护后的更新包、是否显示退出登录、自动上传日志的手机号
 */
data class RecoveryConfigBean(
    val enableList: List<Long>? = null,
    val updateVersionCode: Long? = null,
    val updateVersion: String? = null,
    val updateUrl: String? = null,
    val showLogout: Boolean? = null,
    val autoLogout: Boolean? = null,
    val autoUploadLoggerList: List<String>? = null
)
