/*
 * Collects the extras keys that screens use to pass patrol data to each other, so the sender and
 * the receiver agree on one name for each value.
 */
package com.telrolia.patrolcore.constant

/**
 * ProjectName PatrolNewApp
 * describe :Context Extras Key
 */
object ContextKey {
    /**
     * All key values here are distinct, so several of them can travel in the same extras without
     * overwriting each other. A new key needs a value not already listed.
     */
    const val KEY_COLLECT_LOCATION = "collectLocation"

    //巡检开始前是否停止当前正在执行的巡检
    const val KEY_STOP_TODAY_BEFORE_INSPECT = "stopTodayBeforeInspect"

    //当前执行的巡检
    const val KEY_CURRENT_INSPECT = "currentInspect"

    //传递巡检类型
    const val KEY_INSPECT_TYPE = "type"

    //传递巡检关联数据
    const val KEY_INSPECT_RELATION = "relation"

    //是否显示地图模块
    const val KEY_SHOW_MAP = "showMap"

    //是否立即开始巡检
    const val KEY_START_INSPECT_IMMEDIATELY = "startInspectImmediately"

    //执行巡检的启动方式
    const val KEY_INSPECT_LAUNCH = "inspectLaunch"

    //是否只取第一个定位点
    const val KEY_JUST_FIRST_LOCATION_POINT = "justFirstLocationPoint"

    //位置界面巡检对象本地id
    const val KEY_LOCATION_LOCAL_INSPECT_ID = "localInspectId"

    //执行巡检下的问题填报
    const val KEY_BIND_ISSUE = "bindIssue"

    //问题填报上传请求体，用于可编辑的上传的参数
    const val KEY_ISSUE_FILL_DATA = "issueFillData"

    //问题填报数据，用于只读的上传的参数
    const val KEY_RESULT_ISSUE = "resultIssue"

    //问题是否显示删除
    const val KEY_ISSUE_SHOW_DELETE = "issueShowDelete"

    //地图上点击的问题点信息
    const val KEY_ISSUE_POINT_DETAIL_URL = "issuePointDetailUrl"

    //查看问题
    const val KEY_FOR_WATCH = "issueForWatch"

    //恢复巡检任务
    const val KEY_RESUME_INSPECT_TASK = "resumeInspect"
}
