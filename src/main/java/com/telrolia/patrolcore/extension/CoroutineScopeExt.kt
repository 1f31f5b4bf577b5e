/*
 * Runs a suspend request that returns a BaseResponse and reports its outcome through callbacks
 * that the caller registers on a RetrofitRequestStatus. The result is the response data, or null
 * on any failure. onComplete fires on every path, including cancellation.
 */
package com.telrolia.patrolcore.extension

import logger.LogFacade

import com.telrolia.patrolcore.base.BaseResponse
import com.telrolia.patrolcore.listener.RetrofitRequestStatus
import kotlin.coroutines.cancellation.CancellationException

/**
 * @param api 接口请求
 *
 */
suspend inline fun <T : Any?> retrofit(
    noinline api: suspend () -> BaseResponse<T>,
    listener: RetrofitRequestStatus<T>.() -> Unit
): T? {
    val requestStatus = RetrofitRequestStatus<T>()
    // Runs the caller's builder before the request starts, so onSuccess, onFailure and onComplete
    // are set before any outcome can be reported.
    listener(requestStatus)
    return try {
        val response = api.invoke()
        if (!response.success) {
            // Error code -1001 is only logged. onFailure is not invoked for it, and the caller
            // just gets null.
            if (response.error?.errorCode != null && response.error?.errorCode == -1001) {
                LogFacade.debugFormat("登录过期，请重新登录！")
            } else {
                val errorName = response.error?.errorName
                val errorCode = response.error?.errorCode
                // If the error's name or code is missing, no callback fires at all and the caller
                // gets null silently.
                if (errorName != null && errorCode != null)
                    requestStatus.onFailure?.invoke(null, errorName, errorCode)
            }
            // This early return still passes through finally, so onComplete runs after a failed
            // response too.
            return null
        }
        val data = response.data
        // A successful response with null data skips onSuccess and returns null, the same return
        // value as a failure.
        if (data != null) {
            requestStatus.onSuccess?.invoke(data)
        }
        data
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being reported as a -2
        // failure.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        // Any other thrown exception is reported with code -2 and gives a null result.
        requestStatus.onFailure?.invoke(e, e.message ?: "other Exception", -2)
        null
    } finally {
        requestStatus.onComplete?.invoke()
    }
}
