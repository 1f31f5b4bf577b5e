/*
 * Describes one main-screen tab; only type and url may be null, every other field is declared
 * non-null.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
data class MainTabResponseData(
    val checked: Boolean,
    val name: String,
    val route: String,
    val tabId: String,
    val type: String?,
    val url: String?
)
