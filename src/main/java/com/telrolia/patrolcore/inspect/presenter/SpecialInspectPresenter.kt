/*
 * Loads, counts and refreshes special-type inspection tasks through a SpecialInspectModel and
 * pushes each result to the view. getInspectTask fetches the task wrappers for an inspection;
 * updateIssueCount and refreshIssueData then work on that same wrapper list. The three task
 * methods all use one model held in the companion object, shared by every presenter instance.
 */
package com.telrolia.patrolcore.inspect.presenter

import com.telrolia.patrolcore.data.wrapper.SpecialInspectTaskWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.inspect.contract.InspectContract
import com.telrolia.patrolcore.inspect.contract.SpecialInspectContract
import com.telrolia.patrolcore.inspect.model.SpecialInspectModel

/**
 * 巡检类型为special时对应的TaskListPresenter
 */
class SpecialInspectPresenter(private val specialInspectView: SpecialInspectContract.ISpecialInspectView) :
    InspectPresenter(specialInspectView), SpecialInspectContract.AbsSpecialInspectPresenter {

    companion object {
        private val model = SpecialInspectModel()
    }

    /**
     * Builds a new SpecialInspectModel on each call, while the task methods below go through the
     * companion instance.
     */
    override fun getModel(): InspectContract.IInspectModel = SpecialInspectModel()

    override suspend fun getInspectTask(inspect: Inspect?, relationData: String?) {
        view?.showLoadingDialog()
        val specialTaskList =
            Companion.model.getSpecialInspectTask(inspect, relationData)
        // A null result and an empty list both count as failure, so the view never receives an
        // empty task list.
        if (specialTaskList.isNullOrEmpty()) {
            specialInspectView.getSpecialInspectTaskFailed()
        } else {
            specialInspectView.getSpecialInspectTaskSuccess(
                specialTaskList
            )
        }
    }

    override suspend fun updateIssueCount(specialTaskList: List<SpecialInspectTaskWrapper>) {
        val issueCount =
            Companion.model.countIssues(specialTaskList).toString()
        view?.updateIssueCount(issueCount)
    }

    override suspend fun refreshIssueData(
        inspect: Inspect,
        taskList: List<SpecialInspectTaskWrapper>
    ) {
        view?.showLoadingDialog()
        Companion.model.refreshIssueData(inspect, taskList)
        specialInspectView.updateIssueDataSuccess(taskList)
    }
}
