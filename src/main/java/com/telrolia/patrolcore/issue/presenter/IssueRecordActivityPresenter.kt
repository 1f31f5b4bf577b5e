/*
 * Supplies the issue record activity presenter with one IssueRecordActivityModel kept in the
 * companion object, shared by all instances and also reachable through the companion's getModel
 * without any presenter.
 */
package com.telrolia.patrolcore.issue.presenter

import com.telrolia.patrolcore.issue.contract.IssueRecordActivityContract
import com.telrolia.patrolcore.issue.model.IssueRecordActivityModel

/**
 * 问题记录单据 Activity 对应 Presenter 类
 */
class IssueRecordActivityPresenter(v: IssueRecordActivityContract.IIssueRecordActivityView)
    : IssueRecordActivityContract.AbsIssueRecordActivityPresenter(v) {

    companion object {
        private val model = IssueRecordActivityModel()
        fun getModel() = model
    }

    override fun getModel(): IssueRecordActivityContract.IIssueRecordActivityModel {
        return model
    }
}
