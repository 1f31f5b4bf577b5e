/*
 * Returns false from dispatchTouchEvent without calling super, so the button never handles touches
 * itself and parents receive the whole gesture instead.
 */
package com.telrolia.module_tornezo.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 事件分发给父级view的RadioButton
 */
public class UnConsumeEventRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {

    public UnConsumeEventRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
