/*
 * Loads the issue records of one inspection and routes them to the view, with the view's loading
 * dialog shown before the load and cancelled after it. The companion holds one model shared by all
 * instances.
 */
package com.telrolia.patrolcore.issue.presenter

import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.issue.contract.IssueRecordFragmentContract
import com.telrolia.patrolcore.issue.model.IssueRecordFragmentModel

/**
 * 问题记录单据 Fragment 对应 Presenter 类
 */
class IssueRecordFragmentPresenter(v: IssueRecordFragmentContract.IIssueRecordFragmentView) :
    IssueRecordFragmentContract.AbsIssueRecordFragmentPresenter(v) {
    companion object {
        private val model = IssueRecordFragmentModel()
    }

    override suspend fun getIssueRecord(inspect: Inspect) {
        view?.showLoadingDialog()
        model.getIssueRecord(inspect).let { issueReportFragmentAdapterDataWrapperList ->
            if (issueReportFragmentAdapterDataWrapperList.isNotEmpty()) {
                view?.getIssueRecordSuccess(issueReportFragmentAdapterDataWrapperList)
            } else {
                // An empty list, as for an inspection with no issues, goes to the failed-or-empty
                // callback.
                view?.getIssueRecordFailedOrEmpty()
            }
        }
        view?.cancelLoadingDialog()
    }

    override fun getModel(): IssueRecordFragmentContract.IIssueRecordFragmentModel {
        return model
    }
}
