/*
 * Connects an inspection screen to a single shared InspectModel. Each method asks the model for
 * data or an action, then reports the outcome through a matching success or failure callback on
 * the view. The view reference is nullable, so all callbacks are skipped once it is null. Several
 * calls open a loading dialog before the model call, and no method here closes it. The timer
 * methods hand the model a callback that pushes duration text to the view.
 */
package com.telrolia.patrolcore.inspect.presenter

import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.inspect.contract.InspectContract
import com.telrolia.patrolcore.inspect.model.InspectModel
import logger.LogFacade

open class InspectPresenter(view: InspectContract.IInspectView) :
    InspectContract.AbsInspectPresenter(view) {

    /**
     * Lives in the companion object, so every InspectPresenter instance and subclass shares the
     * same InspectModel, created once.
     */
    companion object {
        @JvmStatic
        private val model = InspectModel()
    }

    override fun getModel(): InspectContract.IInspectModel {
        return model
    }

    override suspend fun getInspectTask(inspect: Inspect?, relationData: String?) {
        view?.showLoadingDialog()
        val data = model.getInspectTask(inspect, relationData)
        // A null result and an empty list both take the failure path; on success a new mutable
        // copy of the list is handed to the view.
        if (!data.isNullOrEmpty()) {
            view?.getInspectTaskListSuccess(data.toMutableList())
        } else {
            view?.getInspectTaskListFailed()
        }
    }

    override suspend fun getLastInspectIssue(inspect: Inspect) {
        val data = model.getLastInspectIssue(inspect)
        if (!data.isNullOrEmpty()) {
            view?.getLastInspectIssueSuccess(data)
        } else {
            view?.getLastInspectIssueFailed()
        }
    }

    override suspend fun getLastInspectTrajectory(inspect: Inspect) {
        val data = model.getLastInspectTrajectory(inspect)
        if (!data.isNullOrEmpty()) {
            view?.getLastInspectTrajectorySuccess(data)
        } else {
            view?.getLastInspectTrajectoryFailed()
        }
    }

    override suspend fun getTodayUnFinishedTask() {
        val inspect = model.getTodayUnFinishedTask()
        // A task counts only if it is non-null and has a non-empty id; otherwise nothing at all is
        // sent to the view.
        if (inspect != null && !TextUtils.isEmpty(inspect.id)) {
            view?.showTodayUnFinishDialog(inspect)
        }
    }

    override suspend fun requestStartNewInspect(
        inspectType: String,
        relationData: String,
        aMapLocation: AMapLocation?
    ) {
        val inspect = model.requestStartNewInspect(inspectType, relationData, aMapLocation)
        if (inspect != null) {
            // Both outcomes are logged at error level, the non-null case together with the
            // returned Inspect.
            LogFacade.errorFormat("请求获取新的巡查不为空$inspect")
            view?.requestStartInspectSuccess(inspect)
        } else {
            LogFacade.errorFormat("请求获取新的巡查为null")
            view?.requestStartInspectFailed()
        }
    }

    override suspend fun stopInspect(inspect: Inspect, pauseTime: Long) {
        view?.showLoadingDialog()
        val result = model.stopInspect(inspect, pauseTime)
        if (result) view?.stopInspectSuccess()
        else view?.stopInspectFailed()
    }

    override suspend fun stopTodayNoFinishedInspect(inspect: Inspect, pauseTime: Long) {
        view?.showLoadingDialog()
        // Makes the same model call as stopInspect; only the view callbacks differ.
        val result = model.stopInspect(inspect, pauseTime)
        if (result) view?.stopToadyInspectSuccess()
        else view?.stopTodayInspectFailed()
    }

    override suspend fun stopUnfinishedPatrolTaskBeforeToday() {
        val result = model.stopUnfinishedPatrolTaskBeforeToday()
        // On false the view gets no callback; the outcome is only logged.
        if (result) view?.stopTodayBeforeTaskSuccess()
        else LogFacade.errorFormat("未找到今天之前未结束的巡查，或者查找过程中出现错误！")
    }

    override suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long) {
        view?.showLoadingDialog()
        // The model call returns nothing that is checked, so the view is always told it succeeded
        // once the call finishes.
        model.temporaryInspect(inspect, pauseTime)
        view?.temporaryInspectSuccess()
    }

    override suspend fun temporaryTodayNoFinishedInspect(inspect: Inspect, pauseTime: Long) {
        // Unlike temporaryInspect, no loading dialog is shown first.
        model.temporaryInspect(inspect, pauseTime)
        view?.temporaryTodayNoFinishedInspectSuccess()
    }

    override fun startInspectTimer(nowDuration: String) {
        // The model calls this lambda with each duration string. It reads view on every call, so
        // updates are dropped once the view becomes null.
        model.startInspectTimer(nowDuration) {
            view?.updateInspectDuration(it)
        }
    }

    override fun stopInspectTimer() {
        model.stopInspectTimer()
    }

    override fun getLastInspectDuration(inspect: Inspect) {
        // Pushes a single duration value to the view without starting the timer.
        val duration = model.getLastInspectDuration(inspect)
        view?.updateInspectDuration(duration)
    }

    override fun getDefaultLatLng(): LatLng? {
        return model.getDefaultLatLng()
    }

    override fun checkGpsEnabled() {
        // The tip dialog appears only when GPS is off; when it is on, nothing happens.
        if (!model.isOpenGps()) {
            view?.showGpsTipDialog()
        }
    }

    override suspend fun updateDistance(latLngList: List<LatLng>) {
        val distance = model.getDistance(latLngList)
        view?.updateDistance(distance)
    }

    override suspend fun updateIssueCount(
        projectItemList: List<InspectProjectItemWrapper>,
        projectItemDetailList: List<ProjectItemDetailWrapper>
    ) {
        val count = model.countIssues(projectItemList, projectItemDetailList)
        // The count is converted to text before it reaches the view.
        view?.updateIssueCount(count.toString())
    }

    /**
     * Synchronous, so the answer goes back to the caller directly rather than through a view
     * callback.
     */
    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        return model.isMapPointInScreen(visibleRegion, latLng)
    }
}
