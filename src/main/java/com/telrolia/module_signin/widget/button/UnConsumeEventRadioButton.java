/*
 * A radio button whose dispatchTouchEvent always returns false, so it never handles or consumes a
 * touch and taps go to the views behind or around it.
 */
package com.telrolia.module_signin.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 不处理任何 MotionEvent 的 RadioButton
 */
public class UnConsumeEventRadioButton extends AppCompatRadioButton {

    public UnConsumeEventRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
