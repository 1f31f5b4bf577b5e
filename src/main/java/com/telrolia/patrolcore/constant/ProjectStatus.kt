/*
 * Maps project completion states to the integer status codes 0, 1 and 2.
 */
package com.telrolia.patrolcore.constant

enum class ProjectStatus(val status: Int) {
    PROJECT_UNFINISH(0),//项目未完成
    PROJECT_FINISH(1),//项目已完成
    PROJECT_INSPECTING(2)//项目进行中
}
