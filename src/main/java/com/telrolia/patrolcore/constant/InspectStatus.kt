package com.telrolia.patrolcore.constant

/**
 * ProjectName PatrolApp
 * describe : 巡检状态
 */
enum class InspectStatus(status: Int) {

    /**
     * status is not a val, so these numbers cannot be read back from an entry.
     */
    PREPARE(-1),//准备状态 还未开始建立了巡检任务未巡检

    INSPECTING(0),//正在巡检

    PAUSE(1),//暂停巡检

    STOP(2)//停止巡检 巡检结束
}
