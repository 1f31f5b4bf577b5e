/*
 * Ends an inspection chosen by type: either the activity's current one or an unfinished one left
 * from earlier today. It does this by calling the matching presenter method. stopInspectOnDialog
 * builds the action from the activity and runs it at once.
 */
package com.telrolia.patrolcore.inspect.view.activity

import com.telrolia.patrolcore.constant.StopInspectType
import com.telrolia.patrolcore.inspect.presenter.InspectPresenter
import com.telrolia.patrolcore.util.TimeUtils

/**
 * 结束上一个没有关闭的巡检任务，或者结束当前巡检任务
 */
internal class StopInspectAction(
    private val type: StopInspectType,
    private val patrolMainActivity: InspectActivity,
    private val presenter: InspectPresenter
) {

    suspend fun execute() {
        if (type == StopInspectType.STOP_CURRENT) {
            // currentInspect must be non-null, since !! throws otherwise; the activity's pauseTime
            // is passed along.
            presenter.stopInspect(patrolMainActivity.currentInspect!!, patrolMainActivity.pauseTime)
        } else if (type == StopInspectType.STOP_PREVIOUS) {
            val todayNoFinishedInspect = patrolMainActivity.todayNoFinishedInspect
            // Nothing happens when there is no unfinished inspection, and any other type value is
            // ignored.
            if (todayNoFinishedInspect != null) {
                presenter.stopTodayNoFinishedInspect(
                    todayNoFinishedInspect,
                    TimeUtils.getNowTimeMillis()
                )
            }
        }
    }

}

/**
 * 巡查结束对话框中"上报"的操作：按类型结束当前或之前未结束的巡查
 */
internal suspend fun stopInspectOnDialog(type: StopInspectType, activity: InspectActivity) =
    StopInspectAction(type, activity, activity.presenter).execute()
