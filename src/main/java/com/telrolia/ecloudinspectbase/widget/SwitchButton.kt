package com.telrolia.ecloudinspectbase.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import kotlin.jvm.JvmOverloads

/**
 * The on/off switch of an issue-form yes/no row (widget_issue_switch_layout).
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
