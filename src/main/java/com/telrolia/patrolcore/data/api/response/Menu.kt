/*
 * Menu entry carrying three integer counters alongside its id, name and type.
 */
package com.telrolia.patrolcore.data.api.response

import androidx.annotation.Keep

@Keep
data class Menu(
    val finishNum: Int,
    val id: String,
    val name: String,
    val totalNum: Int,
    val newTask: Int,
    val type: String
)
