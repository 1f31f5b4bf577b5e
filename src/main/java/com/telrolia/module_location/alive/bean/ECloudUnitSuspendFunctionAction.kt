/*
 * Not a fun interface, so implementers must write an object rather than a lambda.
 */
package com.telrolia.module_location.alive.bean

/**
 * 容器APP所实现的无参数协程函数
 */
interface ECloudUnitSuspendFunctionAction {
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun action()
}
