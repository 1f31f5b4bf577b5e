/*
 * A fun interface, so a no-argument Kotlin lambda can stand in for it.
 */
package com.telrolia.module_location.alive.bean

/**
 * 容器APP所实现的无参数无返回值函数
 */
fun interface ECloudUnitFunctionAction {
    fun action()
}
