package com.telrolia.patrolcore.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 问题继承或关联时，被关联或被继承的项目bean
 */
@Parcelize
data class IssueRelationDataWrapper(
    val inspectItemId: String,//巡检项id
    val inspectItemName: String,//巡检项名称
    var insepctStatus: Boolean = true,//巡检项状态
    val bindRiver: String? = null//所属河段
) : Parcelable
