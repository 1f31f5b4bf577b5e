/*
 * Wraps the single inspect id returned for a start-inspect request.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
data class StartInspectResponseData(
    val inspectId: String
)
