package com.telrolia.patrolcore.constant

/**
 * 开始巡检的方式
 */
enum class StartInspectWay(type: Int) {

    /**
     * type is not a val, so 0 and 1 cannot be read from an entry.
     */
    RESUME_INSPECT(0),//恢复巡检任务

    NEW_INSPECT(1)//开始新的巡检任务

}
