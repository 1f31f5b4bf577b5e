package com.telrolia.patrolcore.data.wrapper

/**
 * @param type 本队资源的类型
 * @param path 本队资源本地的相对路径
 */
data class TangramMediaDataWrapper(
    val type: Int = 0,
    val path: String
)
