/*
 * Ties the issue record screen's model, view and presenter types together. None of them adds
 * members beyond its base type.
 */
package com.telrolia.patrolcore.issue.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView

class IssueRecordActivityContract {

    interface IIssueRecordActivityModel : BaseModel
    interface IIssueRecordActivityView : BaseView
    abstract class AbsIssueRecordActivityPresenter(v: IIssueRecordActivityView) :
        BasePresenter<IIssueRecordActivityView, IIssueRecordActivityModel>(v)
}
