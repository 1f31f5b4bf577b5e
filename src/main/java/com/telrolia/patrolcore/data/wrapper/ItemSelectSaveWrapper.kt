package com.telrolia.patrolcore.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 保存巡检项、大纲多选时的数据源，用于页面重建时保存数据源
 */
@Parcelize
data class ItemSelectSaveWrapper(val dataList: List<ItemSelectAdapterDataWrapper>) : Parcelable
