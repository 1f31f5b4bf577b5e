/*
 * Keeps the button's alpha in step with its state: both overridden setters call updateAlpha after
 * the superclass has stored the new state.
 */
package com.telrolia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that fades while pressed or disabled, so it needs no pressed-state drawable.
 */
public class AlphaButton extends AppCompatButton {
    public static final float PRESSED_ALPHA = 0.5f;
    /**
     * Equal to PRESSED_ALPHA, so a disabled button looks like a pressed one.
     */
    public static final float DISABLED_ALPHA = 0.5f;

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    private void updateAlpha() {
        // Disabled takes precedence: a disabled button stays at 0.5 even if pressed, and an
        // enabled, unpressed one returns to 1.
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else {
            setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
        }
    }
}
