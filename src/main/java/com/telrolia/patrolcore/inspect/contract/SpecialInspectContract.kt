/*
 * Declares the view, presenter and model interfaces for special inspects, which work with lists of
 * SpecialInspectTaskWrapper. The view extends the general inspect view, so it also takes every
 * IInspectView callback.
 */
package com.telrolia.patrolcore.inspect.contract

import com.telrolia.patrolcore.data.wrapper.SpecialInspectTaskWrapper
import com.telrolia.patrolcore.database.entity.Inspect

class SpecialInspectContract {
    interface ISpecialInspectView : InspectContract.IInspectView {
        /**
         * 获取专属巡查任务列表成功
         */
        fun getSpecialInspectTaskSuccess(specialInspectTaskList: List<SpecialInspectTaskWrapper>)

        /**
         * 获取专属巡查任务列表失败
         */
        fun getSpecialInspectTaskFailed()

        /**
         * 更新问题数据成功
         */
        fun updateIssueDataSuccess(taskList: List<SpecialInspectTaskWrapper>)
    }

    /**
     * This is an interface rather than a subclass of AbsInspectPresenter, so it adds only these
     * two suspend functions.
     */
    interface AbsSpecialInspectPresenter {
        /**
         * 更新问题数量
         */
        suspend fun updateIssueCount(specialTaskList: List<SpecialInspectTaskWrapper>)

        /**
         * 更新巡查的问题数据
         */
        suspend fun refreshIssueData(inspect: Inspect, taskList: List<SpecialInspectTaskWrapper>)
    }

    /**
     * getSpecialInspectTask returns a non-null mutable list. countIssues returns an Int, while the
     * inherited view updateIssueCount takes a String.
     */
    interface ISpecialInspectModel {
        /**
         * 获取专属巡查任务列表
         */
        suspend fun getSpecialInspectTask(
            inspect: Inspect?,
            relationData: String?
        ): MutableList<SpecialInspectTaskWrapper>

        /**
         * 更新问题数量
         */
        suspend fun countIssues(specialTaskList: List<SpecialInspectTaskWrapper>): Int

        /**
         * 刷新巡查的问题数据
         */
        suspend fun refreshIssueData(inspect: Inspect, taskList: List<SpecialInspectTaskWrapper>)
    }
}
