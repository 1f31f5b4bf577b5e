package com.telrolia.patrolcore.issue.contract

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.database.entity.Issue

interface IssueContract {

    interface IIssueModel : BaseModel {
        /**
         * Turns the form's fill data into a JSON string.
         */
        fun getIssueJsonData(fillData: TangramFillWrapper<*>): String

        /**
         * The location and the issue relation may be null, and every other argument is required.
         */
        suspend fun saveIssue(
            localInspectId: String,
            aMapLocation: AMapLocation?,
            time: Long,
            issueRelation: IssueRelationDataWrapper?,
            reportType: Int,
            mediaItemList: List<TangramMediaDataWrapper>,
            fillData: TangramFillWrapper<*>
        ): Issue?

        suspend fun updateIssue(
            issue: Issue,
            mediaItemList: List<TangramMediaDataWrapper>,
            fillData: TangramFillWrapper<*>
        ): Issue?
    }

    interface IIssueView : BaseView {
        fun saveIssueSuccess(issue: Issue)
        fun saveIssueFailed()
        fun updateIssueSuccess(issue: Issue)
        fun updateIssueFailed()
    }

    /**
     * Both methods return Unit, so any result has to reach the screen some other way, such as the
     * IIssueView callbacks.
     */
    abstract class AbsIssuePresenter(view: IIssueView) : BasePresenter<IIssueView, IIssueModel>(view) {
        abstract suspend fun saveIssue(
            localInspectId: String, aMapLocation: AMapLocation?,
            time: Long,
            issueRealation: IssueRelationDataWrapper?, reportType: Int,
            mediaItemList: List<TangramMediaDataWrapper>,
            fillData: TangramFillWrapper<*>
        )

        abstract suspend fun updateIssue(
            issue: Issue,
            mediaItemList: List<TangramMediaDataWrapper>,
            fillData: TangramFillWrapper<*>
        )
    }
}
