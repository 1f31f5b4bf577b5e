/*
 * Holds navigation route strings for patrol screens, fragments and one service, plus a shared map
 * for route path mappings.
 */
package com.telrolia.patrolcore.constant

/**
 * pathMap is a single process-wide mutable map. It starts empty, and every caller reads and writes
 * the same instance.
 */
object RouterMap {

    /**
     * 获取主页碎片路由
     */
    const val HOME_PAGE_PATH = "/patrol/tabPage"

    /**
     * 通用Web路由
     */
    const val WEB_ACTIVITY_VIEW_PATH = "/base/web"
    /**
     * Fragment counterpart of WEB_ACTIVITY_VIEW_PATH. Both web routes sit under /base, while the
     * other routes here sit under /patrol.
     */
    const val WEB_FRAGMENT_VIEW_PATH = "/base/webcontainer"

    /**
     * 开始巡检界面
     */
    const val INSPECT_PATH = "/patrol/dwstart"

    /**
     * hzy巡检界面
     */
    const val HZY_INSPECT_PATH = "/patrol/inspect/hzy"

    /**
     * 专项巡检界面
     */
    const val SPECIAL_INSPECT_PATH = "/patrol/inspect/special"

    /**
     * 巡检任务碎片
     */
    const val INSPECT_HOME_TASK_FRAGMENT = "/patrol/home/task"

    /**
     * 随手记碎片
     */
    const val INSPECT_TEMPORARY_FRAGMENT = "/patrol/history"

    /**
     * 随手记问题记录碎片
     */
    const val SPECIAL_TEMPORARY_FRAGMENT_PATH = "/patrol/special/temporary/fragment"

    /**
     * 随手记界面
     */
    const val TEMPORARY_ACTIVITY_PATH = "/patrol/activity/temporary"

    /**
     * 问题记录页面
     */
    const val INSPECT_ISSUE_RECORD_ACTIVITY = "/patrol/issue/record"

    /**
     * 轨迹替换服务
     */
    const val PATROL_PATH_REPLACE_SERVICE_PATH = "/patrol/path/replace"

    /**
     * 路由路径映射
     */
    val pathMap = mutableMapOf<String, String>()
}
