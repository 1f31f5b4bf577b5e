/*
 * Holds one user's response record as an immutable value; each property is nullable with a null
 * default, so any subset of fields can be supplied.
 */
package com.telrolia.inspect_for_bralabex.api.bean

import annotation.BridgeAnnotation

/**
 * Two fields, dayPatrol and finish, are typed Any?, so no shape is fixed for them.
 */
@BridgeAnnotation
data class BralaBexUserInfoResponse(
    val avatarUrl: String? = null,
    val dayPatrol: Any? = null,
    val effTimeRange: String? = null,
    val endTime: String? = null,
    val finish: Any? = null,
    val inspectType: String? = null,
    val invalidNum: Int? = null,
    val jobId: String? = null,
    val locationName: String? = null,
    val realName: String? = null,
    val realNum: Int? = null,
    val effInspectTime: Double? = null,
    val statTime: String? = null,
    val todayStatus: String? = null,
    val totalNum: Int? = null,
    val userId: String? = null,
    val amTime: Double? = null,
    val amUndoneTime: Double? = null,
    val pmTime: Double? = null,
    val pmUndoneTime: Double? = null,
    val link: String? = null
)
