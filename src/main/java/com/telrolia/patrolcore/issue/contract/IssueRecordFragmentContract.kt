/*
 * Loads the issue records of one Inspect. The presenter's getIssueRecord takes the inspect. The
 * model's suspending version returns the row wrappers. The view receives either that list or one
 * callback shared by failure and empty results.
 */
package com.telrolia.patrolcore.issue.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.database.entity.Inspect

class IssueRecordFragmentContract {

    interface IIssueRecordFragmentModel : BaseModel {
        suspend fun getIssueRecord(inspect: Inspect): List<IssueReportFragmentAdapterDataWrapper>
    }

    interface IIssueRecordFragmentView : BaseView {
        fun getIssueRecordSuccess(issueReportFragmentAdapterDataWrapperList: List<IssueReportFragmentAdapterDataWrapper>)
        /**
         * Failure and an empty result both arrive here, so the view cannot tell them apart.
         */
        fun getIssueRecordFailedOrEmpty()
    }

    abstract class AbsIssueRecordFragmentPresenter(v: IIssueRecordFragmentView) :
        BasePresenter<IIssueRecordFragmentView, IIssueRecordFragmentModel>(v) {

        abstract suspend fun getIssueRecord(inspect: Inspect)
    }
}
