/*
 * Handles saving a new issue and updating an existing one: each suspend method forwards its
 * arguments to one IssueModel held in the companion object, shared by every presenter instance,
 * then reports the outcome to the view. A non-null result from the model goes to the success
 * callback and a null result to the failure callback.
 */
package com.telrolia.patrolcore.issue.presenter

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.issue.contract.IssueContract
import com.telrolia.patrolcore.issue.model.IssueModel

/**
 * 上报问题业务
 */
class IssuePresenter(view: IssueContract.IIssueView) : IssueContract.AbsIssuePresenter(view) {
    companion object {
        @JvmStatic
        val model = IssueModel()
    }

    override suspend fun saveIssue(
        localInspectId: String,
        aMapLocation: AMapLocation?,
        time: Long,
        issueRealation: IssueRelationDataWrapper?,
        reportType: Int,
        mediaItemList: List<TangramMediaDataWrapper>,
        fillData: TangramFillWrapper<*>
    ) {
        // The elvis applies to the whole let expression, so a null from the model falls through to
        // the failure callback; with a null view neither callback runs.
        model.saveIssue(
            localInspectId,
            aMapLocation,
            time,
            issueRealation,
            reportType,
            mediaItemList,
            fillData
        )?.let {
            view?.saveIssueSuccess(it)
        } ?: view?.saveIssueFailed()
    }

    override suspend fun updateIssue(
        issue: Issue,
        mediaItemList: List<TangramMediaDataWrapper>,
        fillData: TangramFillWrapper<*>
    ) {
        model.updateIssue(issue, mediaItemList, fillData)?.let {
            view?.updateIssueSuccess(it)
        } ?: view?.updateIssueFailed()
    }

    override fun getModel(): IssueContract.IIssueModel {
        return model
    }

}
