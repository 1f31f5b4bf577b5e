/*
 * Error details in BaseResponse: app error code and text, and HTTP method, status and trace id,
 * all nullable.
 */
package com.telrolia.patrolcore.base

data class Error(
    val errorCode: Int?,
    val errorName: String?,
    val errorText: String?,
    val httpMethod: String?,
    val httpStatusCode: Int?,
    val httpTraceId: String?,
    val message: Any?,
    val stack: Any?
)
