package com.telrolia.module_signin.widget.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IconFontRadioButton extends RadioButton {

    /**
     * The typeface is shared by all instances and applied only in the constructor. Set it before
     * inflating; views that already exist keep their typeface.
     */
    public static Typeface typeface;

    public IconFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    /**
     * Set default Typeface to assign to all instances
     *
     * @param context  used to access the assets
     * @param assetUrl font's asset url
     */
    public static void setTypefaceAsset(Context context, String assetUrl) {
        typeface = Typeface.createFromAsset(context.getAssets(), assetUrl);
    }

    public final void applyTypeface() {
        // A null typeface leaves the default font.
        if (typeface != null) setTypeface(typeface);
    }
}
