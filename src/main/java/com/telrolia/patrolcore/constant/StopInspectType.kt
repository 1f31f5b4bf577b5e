/*
 * Selects which inspections a stop request ends, carried as integer type codes.
 */
package com.telrolia.patrolcore.constant

/**
 * 结束巡检的顺序
 */
enum class StopInspectType(val type: Int) {

    STOP_CURRENT(0),//停止当前巡检

    STOP_PREVIOUS(1),//停止不是当天的所有巡检

}
