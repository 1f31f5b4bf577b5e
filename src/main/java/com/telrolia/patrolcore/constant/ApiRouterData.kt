/*
 * Holds the relative backend request paths for the patrol module as compile-time string constants,
 * so callers refer to a name instead of repeating a path.
 */
package com.telrolia.patrolcore.constant

/**
 * Every path except API_MAIN_TAB shares the /api/patrol/app/v1 prefix, and API_START_INSPECT and
 * API_STOP_INSPECT hold the identical string.
 */
object ApiRouterData {
    /**
     * 获取主页面tab路由
     */
    const val API_MAIN_TAB = "/api/app/patrol/main/tab"

    /**
     * 开始巡检
     */
    const val API_START_INSPECT = "/api/patrol/app/v1/inspects"

    /**
     * 停止巡检
     */
    const val API_STOP_INSPECT = "/api/patrol/app/v1/inspects"

    /**
     * 上传轨迹
     */
    const val API_UPLOAD_TRAJECTORY = "/api/patrol/app/v1/path"

    /**
     * 上传问题
     */
    const val API_UPLOAD_ISSUE = "/api/patrol/app/v1/report"

    /**
     * 上传附件
     */
    const val API_UPLOAD_ATTACHMENT = "/api/patrol/app/v1/upload"

    /**
     * 删除巡检
     */
    const val API_DELETE_INSPECT = "/api/patrol/app/v1/delete"

    /**
     * 处理问题
     */
    const val API_INSPECT_ISSUE_UPLOAD_ACTION = "/api/patrol/app/v1/action"

    /**
     * 巡检检查点
     */
    const val API_INSPECT_TASK = "/api/patrol/app/v1/checkpoint"

    /**
     * 获取巡检主页任务列表
     */
    const val API_INSPECT_HOME_PAGE_TASK_LIST = "/api/patrol/app/v1/patroltab"
}
