/*
 * Gives the text view a rounded rectangle background, whose fill colour callers set through
 * setBgColor.
 */
package com.telrolia.module_notification.widget.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text tag on a rounded background of its own colour.
 */
public class RadiusTextView extends AppCompatTextView {
    public final GradientDrawable background = new GradientDrawable();

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4 dp to pixels: at density 2.0 the radius is 8 px.
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setBgColor(int color) {
        // The same drawable is recoloured and set again as the background.
        background.setColor(color);
        setBackground(background);
    }
}
