package com.telrolia.ecloudinspectbase.bean.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A report form: its name, its type (the type its reports are stored under) and its rows.
 */
@Parcelize
data class IssueConfig(
    val name: String? = null,
    val type: String? = null,
    val line: List<IssueConfigLine>? = null
) : Parcelable

/**
 * One row of a form. [view] is the row's kind (IssueItemViewType.type); [itemValue] what was
 * filled in; [name] the row's title; a [required] row must be filled in before the form is saved.
 */
@Parcelize
data class IssueConfigLine @JvmOverloads constructor(
    val view: String? = null,
    var itemValue: IssueItemValue? = null,
    val name: String? = null,
    val required: Boolean = false
) : Parcelable

/** [show] is a JSON object keyed by the row's kind, e.g. {"media":"[{...},{...}]"}. */
@Parcelize
data class IssueItemValue(var show: String? = null) : Parcelable
