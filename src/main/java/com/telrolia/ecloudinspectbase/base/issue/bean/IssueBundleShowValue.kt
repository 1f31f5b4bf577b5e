package com.telrolia.ecloudinspectbase.base.issue.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a report form shows about where it was opened from: the river (or clock-in point) and the task. */
@Parcelize
data class IssueBundleShowValue(val riverId: String? = null, val taskName: String? = null) : Parcelable
