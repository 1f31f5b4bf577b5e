/*
 * Each constant carries its lowercase string form in value; TIME holds "time".
 */
package com.telrolia.patrolcore.constant

/**
 * Tangram条目的展示类型（cell参数 showType）
 */
enum class TangramItemShowType(val value: String) {
    TIME("time"),
    LOCATION("location"),
    COMMON("common")
}
