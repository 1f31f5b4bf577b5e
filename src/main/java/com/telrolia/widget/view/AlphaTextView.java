/*
 * Fades the text view by setting its alpha from its state. setPressed and setEnabled pass the
 * change to the superclass and then recompute the alpha in updateAlpha.
 */
package com.telrolia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that fades while pressed or disabled, so it needs no pressed-state drawable or colour.
 */
public class AlphaTextView extends AppCompatTextView {
    public static final float PRESSED_ALPHA = 0.5f;
    /**
     * Matches PRESSED_ALPHA, so the two states cannot be told apart by fading alone.
     */
    public static final float DISABLED_ALPHA = 0.5f;

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Disabled wins over pressed; only an enabled, released view is fully opaque.
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else {
            setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
        }
    }
}
