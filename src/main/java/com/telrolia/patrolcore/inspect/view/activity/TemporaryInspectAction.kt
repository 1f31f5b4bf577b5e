/*
 * Saves an inspection as temporary instead of ending it, with the same branching as
 * StopInspectAction. STOP_CURRENT uses the current inspection and its pauseTime, while
 * STOP_PREVIOUS uses today's unfinished inspection stamped with the current time.
 * temporaryInspectOnDialog builds the action and runs it in one step.
 */
package com.telrolia.patrolcore.inspect.view.activity

import com.telrolia.patrolcore.constant.StopInspectType
import com.telrolia.patrolcore.inspect.presenter.InspectPresenter
import com.telrolia.patrolcore.util.TimeUtils

/**
 * 暂停上一个没有关闭的巡检任务，或者暂停当前巡检任务
 */
internal class TemporaryInspectAction(
    private val type: StopInspectType,
    private val inspectActivity: InspectActivity,
    private val presenter: InspectPresenter
) {

    suspend fun execute() {
        if (type == StopInspectType.STOP_CURRENT) {
            // currentInspect must be non-null here, or !! throws.
            presenter.temporaryInspect(inspectActivity.currentInspect!!, inspectActivity.pauseTime)
        } else if (type == StopInspectType.STOP_PREVIOUS) {
            val todayNoFinishedInspect = inspectActivity.todayNoFinishedInspect
            // Skipped when there is no unfinished inspection.
            todayNoFinishedInspect?.let {
                presenter.temporaryTodayNoFinishedInspect(
                    todayNoFinishedInspect,
                    TimeUtils.getNowTimeMillis()
                )
            }
        }
    }

}

/**
 * 巡查结束对话框中"暂存"的操作：按类型暂存当前或之前未结束的巡查
 */
internal suspend fun temporaryInspectOnDialog(type: StopInspectType, activity: InspectActivity) =
    TemporaryInspectAction(type, activity, activity.presenter).execute()
