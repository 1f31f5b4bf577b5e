package com.telrolia.inspect_for_bralabex.bean

import entity.IssueReport
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 临时巡检事件详情bean的封装 , 这个bean需要实现parcelize
 */
@Parcelize
data class BralaBexTemporaryIssueDetailBean(
    val issue: IssueReport,
    val address: String,
    val time: String,
    val type: String,
) : Parcelable
