package com.telrolia.patrolcore.inspect.contract

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue

/**
 * Groups the view, presenter and model contracts for the inspection screen.
 */
class InspectContract {
    /**
     * Most operations report back in pairs of success and failure callbacks. Durations, distances
     * and issue counts arrive as display strings.
     */
    interface IInspectView : BaseView {
        /**
         * 请求开始巡查成功
         */
        fun requestStartInspectSuccess(inspect: Inspect)

        /**
         * 显示GPS提示对话框
         */
        fun showGpsTipDialog()

        /**
         * 请求开始巡查失败
         */
        fun requestStartInspectFailed()

        /**
         * 停止巡检成功
         */
        fun stopInspectSuccess()

        /**
         * 停止巡查失败
         */
        fun stopInspectFailed()

        /**
         * 显示今日未完成的巡查对话框
         */
        fun showTodayUnFinishDialog(inspect: Inspect)

        /**
         * 停止今日未完成巡查成功
         */
        fun stopToadyInspectSuccess()

        /**
         * 暂停今日未完成巡查成功
         */
        fun temporaryTodayNoFinishedInspectSuccess()

        /**
         * 停止往期巡查任务成功
         */
        fun stopTodayBeforeTaskSuccess()

        /**
         * 暂停成功
         */
        fun temporaryInspectSuccess()

        /**
         * 获取项目项成功
         */
        fun getInspectTaskListSuccess(inspectTaskWrapperList: MutableList<InspectProjectItemWrapper>)

        /**
         * 获取项目项失败
         */
        fun getInspectTaskListFailed()

        /**
         * 更新巡查持续时间
         */
        fun updateInspectDuration(duration: String?)

        /**
         * 更新巡查距离
         */
        fun updateDistance(distance: String)

        /**
         * 获取最近一次的巡查轨迹成功
         */
        fun getLastInspectTrajectorySuccess(latLngList: List<LatLng>)

        /**
         * 获取最近一次的巡查轨迹失败
         */
        fun getLastInspectTrajectoryFailed()

        /**
         * 停止今日巡查失败
         */
        fun stopTodayInspectFailed()

        /**
         * 获取最近一次的巡查上报成功
         */
        fun getLastInspectIssueSuccess(issueList: List<Issue>)

        /**
         * 获取最近一次的巡查上报失败
         */
        fun getLastInspectIssueFailed()

        /**
         * 更新问题数量
         */
        fun updateIssueCount(issueCount: String)
    }

    /**
     * Apart from getDefaultLatLng and isMapPointInScreen, these functions return nothing; each
     * outcome reaches the screen through an IInspectView callback. checkGpsEnabled shows the GPS
     * dialog when the model's isOpenGps is false. Every pause and stop call takes the inspect plus
     * a pause time in Long.
     */
    abstract class AbsInspectPresenter(view: IInspectView) : BasePresenter<IInspectView, IInspectModel>(view) {
        /**
         * 判断GPS开关是否打开
         */
        abstract fun checkGpsEnabled()

        /**
         * 获取默认的经纬度
         */
        abstract fun getDefaultLatLng(): LatLng?

        /**
         * 请求开始巡查
         */
        abstract suspend fun requestStartNewInspect(inspectType: String, relationData: String, aMapLocation: AMapLocation?)

        /**
         * 获取今日未完成的巡查
         */
        abstract suspend fun getTodayUnFinishedTask()

        /**
         * 停止今日未完成巡查
         */
        abstract suspend fun stopTodayNoFinishedInspect(inspect: Inspect, pauseTime: Long)

        /**
         * 暂停今日未完成巡查
         */
        abstract suspend fun temporaryTodayNoFinishedInspect(inspect: Inspect, pauseTime: Long)

        /**
         * 停止往期未完成的巡查任务
         */
        abstract suspend fun stopUnfinishedPatrolTaskBeforeToday()

        /**
         * 停止巡检
         */
        abstract suspend fun stopInspect(inspect: Inspect, pauseTime: Long)

        /**
         * 暂停巡检
         */
        abstract suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long)

        /**
         * 获取巡查项列表
         */
        abstract suspend fun getInspectTask(inspect: Inspect?, relationData: String?)

        /**
         * 巡查开始计时
         */
        abstract fun startInspectTimer(nowDuration: String)

        /**
         * 停止巡查计时
         */
        abstract fun stopInspectTimer()

        /**
         * 获取巡查的巡查时长
         */
        abstract fun getLastInspectDuration(inspect: Inspect)

        /**
         * 更新巡查距离
         */
        abstract suspend fun updateDistance(latLngList: List<LatLng>)

        /**
         * 获取上次巡查的轨迹点
         */
        abstract suspend fun getLastInspectTrajectory(inspect: Inspect)

        /**
         * 获取上次的问题列表
         */
        abstract suspend fun getLastInspectIssue(inspect: Inspect)

        /**
         * 判断点是否在屏幕内
         */
        abstract fun isMapPointInScreen(
            visibleRegion: VisibleRegion,
            latLng: LatLng
        ): Boolean

        /**
         * 更新问题数量
         */
        abstract suspend fun updateIssueCount(
            projectItemList: List<InspectProjectItemWrapper>,
            projectItemDetailList: List<ProjectItemDetailWrapper>
        )
    }

    /**
     * Model functions return their results directly. getTodayUnFinishedTask returns null when
     * there is no unfinished inspect, stopInspect and stopUnfinishedPatrolTaskBeforeToday return
     * Boolean, and getDistance may return null. countIssues returns an Int, while the view's
     * updateIssueCount takes a String. startInspectTimer starts from the nowDuration string and
     * passes each new duration string to action.
     */
    interface IInspectModel : BaseModel {
        /**
         * 判断GPS开关是否打开
         */
        fun isOpenGps(): Boolean

        /**
         * 获取默认的经纬度
         */
        fun getDefaultLatLng(): LatLng?

        /**
         * 请求开始巡查
         */
        suspend fun requestStartNewInspect(inspectType: String, relationData: String, aMapLocation: AMapLocation?): Inspect?

        /**
         * 获取今日未完成的巡查
         */
        suspend fun getTodayUnFinishedTask(): Inspect?

        /**
         * 停止巡查
         */
        suspend fun stopInspect(inspect: Inspect, pauseTime: Long): Boolean

        /**
         * 暂停巡查
         */
        suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long)

        /**
         * 停止往期未完成的巡查任务
         */
        suspend fun stopUnfinishedPatrolTaskBeforeToday(): Boolean

        /**
         * 获取巡查项列表
         */
        suspend fun getInspectTask(inspect: Inspect?, relationData: String?): List<InspectProjectItemWrapper>?

        /**
         * 开始巡检计时
         */
        fun startInspectTimer(
            nowDuration: String,
            action: (String) -> Unit
        )

        /**
         * 停止巡检计时
         */
        fun stopInspectTimer()

        /**
         * 获取巡检时长
         */
        fun getLastInspectDuration(inspect: Inspect): String?

        /**
         * 获取巡查距离
         */
        suspend fun getDistance(latLngList: List<LatLng>): String?

        /**
         * 获取上次巡查的运动轨迹
         */
        suspend fun getLastInspectTrajectory(inspect: Inspect): List<LatLng>?

        /**
         * 获取上次巡查的问题
         */
        suspend fun getLastInspectIssue(inspect: Inspect): List<Issue>?

        /**
         * 判断经纬度是否在当前可见区域内
         */
        fun isMapPointInScreen(
            visibleRegion: VisibleRegion,
            latLng: LatLng
        ): Boolean

        /**
         * 更新问题数量
         */
        suspend fun countIssues(
            projectItemList: List<InspectProjectItemWrapper>?,
            projectItemDetailList: List<ProjectItemDetailWrapper>?
        ): Int
    }
}
