package com.telrolia.patrolcore.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 巡检项、大纲选择时的 recyclerView adapter 的 data 包装类
 */
@Parcelize
data class ItemSelectAdapterDataWrapper(
    val id: String = "",
    val name: String = ""
) : Parcelable
