/*
 * Groups a list of tab names with RecyclerView adapters that accept any view holder type.
 */
package com.telrolia.patrolcore.data.wrapper

import androidx.recyclerview.widget.RecyclerView

data class InspectTaskListWrapper(
    val tabNameList: List<String>, val adapterList: List<RecyclerView.Adapter<*>>
)
