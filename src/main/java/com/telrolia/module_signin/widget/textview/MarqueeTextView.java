/*
 * Text view that always reports itself focused, so a marquee ellipsize keeps scrolling without
 * real focus.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
