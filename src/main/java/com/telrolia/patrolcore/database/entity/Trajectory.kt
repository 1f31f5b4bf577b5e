package com.telrolia.patrolcore.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 轨迹类  traj格式 (time,lng,lat,distance,speed)
 */
@Entity
class Trajectory(
    @PrimaryKey
    val id: String,                 //id
    val orgId: String,
    val localInspectId: String,
    var path: String?,              //路径压缩字符串
    var isUploaded: Boolean = false,
    var createTime: Long
)
