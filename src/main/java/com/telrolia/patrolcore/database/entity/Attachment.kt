/*
 * Room entity for one file attachment, keyed by id and linked to its owner through relateId.
 */
package com.telrolia.patrolcore.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Attachment(
    @PrimaryKey
    val id: String,
    val relateId: String?,
    var path: String,
    var url: String?,
    val type: Int = 0,   //附件类型,0->图片
    var time: Long
)
