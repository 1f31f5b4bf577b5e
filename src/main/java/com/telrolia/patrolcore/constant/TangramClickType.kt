package com.telrolia.patrolcore.constant

/**
 * ProjectName PatrolNew
 * describe :对应点击事件类型
 */
enum class TangramClickType(val value: String) {

    DIALOG("dialog"),

    ROUTER("router"),

    COMMON("common"),

    /**
     * The string for MULTI is multiClick, not the entry name.
     */
    MULTI("multiClick"),//多功能点击

    BARVIEW("barView")//利用barView实现线性选择

}
