/*
 * Derives display values for an issue record: its first attachment path from the attachment
 * repository, the bound point name from its relation JSON, and a flag from the state key of its
 * issue JSON.
 */
package com.telrolia.patrolcore.util

import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.database.entity.Issue

/**
 * 问题上报条目视图相关业务类
 */
object IssueRecordUtils {
    /**
     * 获取上报条目的第一个附件地址，没有附件时返回空字符串
     */
    suspend fun getFirstMediaPath(issue: Issue): String {
        // The first attachment returned for the issue id wins; an empty list or a null path both
        // give an empty string.
        return DataBaseUtil.attachmentRepository.getAttachmentByRelateId(issue.id).firstOrNull()?.path
            ?: ""
    }

    /**
     * 获取条目关联巡查点名称，未关联时返回"未知"
     */
    fun getIssuePointName(issue: Issue): String {
        // A null relationData gives "未知", and so does a parsed wrapper whose bindRiver is null.
        return issue.relationData?.let {
            PatrolCore.GSONInstance.fromJson(
                it,
                IssueRelationDataWrapper::class.java
            ).bindRiver
        } ?: "未知"
    }

    /**
     * 返回问题 JSON 中 state 是否为 "1"
     */
    fun getIssueStatus(issue: Issue): Boolean {
        // Any value other than exactly "1" yields false.
        return IssueJsonUtil.getValueByKey(issue.issueJson, "state") == "1"
    }
}
