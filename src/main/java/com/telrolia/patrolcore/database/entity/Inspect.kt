package com.telrolia.patrolcore.database.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * 巡检Mission类
 */
@Parcelize
@Entity
class Inspect(
    @PrimaryKey
    val id: String,
    val orgId: String,
    var inspectId: String?,
    val inspectType: String,
    var startPosition: String?,
    var endPosition: String? = null,
    val userInfo: String,
    val relation: String?,
    val startTime: Long,
    var endTime: Long? = 0,
    var isDelete: Boolean = false
) : Parcelable
