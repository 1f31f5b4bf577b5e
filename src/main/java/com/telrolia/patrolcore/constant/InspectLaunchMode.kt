package com.telrolia.patrolcore.constant

import java.io.Serializable

/**
 * ProjectName PatrolNewApp
 * describe :执行巡检的方式
 */
enum class InspectLaunchMode(val mode: Int) : Serializable {

    /**
     * Each mode number is fixed in its entry, so reordering the entries keeps 0 and 1.
     */
    DIRECTLY_LAUNCH(0),//直接启动的方式

    HOME_LAUNCH(1),//返回主页后再开始

}
