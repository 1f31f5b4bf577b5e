/*
 * Defines the presenter, model and view roles for the patrol home screen: tab data, today's
 * unfinished task, stopping earlier unfinished tasks, and starting two services. The model returns
 * a nullable tab list, a nullable Inspect and a Boolean, and the view has a callback for each of
 * those outcomes.
 */
package com.telrolia.patrolcore.homepage.contract

import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.api.response.MainTabResponseData
import com.telrolia.patrolcore.database.entity.Inspect

/**
 * description:首页
 */
class PatrolHomeContract {
    abstract class AbsPatrolHomePresenter(view: IPatrolHomeView) :
        BasePresenter<IPatrolHomeView, IPatrolHomeModel>(view) {
        abstract suspend fun getTabData()
        abstract fun startTrajectoryUploadService()
        abstract suspend fun getTodayUnFinishedTask()
        abstract suspend fun stopUnfinishedPatrolTaskBeforeToday()
        abstract fun startInspectDeleteService()
    }

    /**
     * The nullable returns let the presenter choose between the view's success and failure
     * callbacks or skip the dialog.
     */
    interface IPatrolHomeModel : BaseModel {
        suspend fun getTabData(): List<MainTabResponseData>?
        fun startTrajectoryUploadService()
        /**
         * A null result means there is no inspect to pass to showTodayUnFinishDialog.
         */
        suspend fun getTodayUnFinishedTask(): Inspect?
        suspend fun stopUnfinishedPatrolTaskBeforeToday(): Boolean
        fun startInspectDeleteService()
    }

    interface IPatrolHomeView : BaseView {
        fun getMainTabDataSuccess(mainTabResponseData: List<MainTabResponseData>)
        fun getMainTabDataFailed()
        /**
         * This needs a non-null Inspect, so the presenter must filter out the model's null result
         * first.
         */
        fun showTodayUnFinishDialog(inspect: Inspect)
        fun stopTodayBeforeTaskSuccess()
    }
}
