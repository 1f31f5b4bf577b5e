/*
 * Generic response envelope: payload, optional error, loosely typed message, paging and schema
 * fields, success flag.
 */
package com.telrolia.ecloudinspectbase.base

import annotation.BridgeAnnotation
import com.telrolia.patrolcore.base.Error

@BridgeAnnotation
data class BaseResponse<T>(
    val `data`: T,
    val error: Error?,
    val message: Any?,
    val paging: Any?,
    val schema: Any?,
    val success: Boolean
)
