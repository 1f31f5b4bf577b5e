/*
 * Builds the list items for one inspection's issue records: the suspend method reads the issues
 * stored under the inspection's local id and maps each into a display wrapper, with media path,
 * point name and status from IssueRecordUtils and the issue kept as bindIssue.
 */
package com.telrolia.patrolcore.issue.model

import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.issue.contract.IssueRecordFragmentContract
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.IssueRecordUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 问题记录单据 Fragment 对应 model 类
 */
class IssueRecordFragmentModel : IssueRecordFragmentContract.IIssueRecordFragmentModel {

    override suspend fun getIssueRecord(inspect: Inspect): List<IssueReportFragmentAdapterDataWrapper> {
        val issueReportFragmentAdapterDataWrapperList =
            mutableListOf<IssueReportFragmentAdapterDataWrapper>()

        // The read and mapping run on the IO dispatcher; withContext resumes only after the block
        // ends, so the returned list is complete, and empty when no issue matches.
        withContext(Dispatchers.IO) {
            DataBaseUtil.getIssueRepository().getIssueByLocalInspectId(inspect.id).forEach {
                issueReportFragmentAdapterDataWrapperList.add(
                    IssueReportFragmentAdapterDataWrapper(
                        id = it.id,
                        imgPath = IssueRecordUtils.getFirstMediaPath(it),
                        projectName = IssueRecordUtils.getIssuePointName(it),
                        projectStatus = IssueRecordUtils.getIssueStatus(it),
                        issueRecordTime = it.time,
                        bindIssue = it
                    )
                )
            }
        }

        return issueReportFragmentAdapterDataWrapperList
    }
}
