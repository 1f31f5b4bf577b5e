/*
 * Reports itself as focused at all times, so any TextView behaviour that depends on focus runs
 * even when the view never receives real focus.
 */
package com.telrolia.module_tornezo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 始终处于获取焦点状态的TextView
 */
public class SupperTextView extends androidx.appcompat.widget.AppCompatTextView {
    public SupperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
