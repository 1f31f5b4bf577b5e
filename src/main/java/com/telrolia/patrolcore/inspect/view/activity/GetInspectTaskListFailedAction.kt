/*
 * Retries the task fetch by asking the presenter again with the activity's current inspection and
 * relation data, read when execute runs.
 */
package com.telrolia.patrolcore.inspect.view.activity

import com.telrolia.patrolcore.inspect.presenter.InspectPresenter

/**
 * 获取巡检任务失败，重试一次
 */
internal class GetInspectTaskListFailedAction(
    private val inspectActivity: InspectActivity,
    private val presenter: InspectPresenter
) {

    suspend fun execute() {
        presenter.getInspectTask(
            inspectActivity.currentInspect,
            inspectActivity.relationData
        )
    }
}
