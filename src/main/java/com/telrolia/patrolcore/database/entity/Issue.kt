package com.telrolia.patrolcore.database.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * The DAOs match localInspectId against Inspect.id, not Inspect.inspectId. reportType defaults to
 * 1, meaning reported within a task.
 */
@Parcelize
@Entity
class Issue(
    @PrimaryKey
    val id: String,
    val localInspectId: String,     //inspect id
    var position: String?,          //隐患位置信息
    val time: Long,                 //上报时间
    var issueJson: String?,         //隐患字段json数据
    var relationData: String?,      //隐患附件列表
    val reportType: Int = 1,       //上报类型,0->系统隐患列表中上报 1->任务中上报
    var isUploaded: Boolean = false //是否上传 0->未上传 1->已上传
) : Parcelable
