/*
 * Holds a named group of issue upload action items returned by the API.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
class IssueUploadActionResponse(
    val optionName: String,
    val options: List<IssueUploadActionItem>
)
