/*
 * Text view that applies one font, loaded from assets and kept in a static field shared by every
 * instance. The font is applied only in the constructors, so loadTypeface must run before these
 * views are created; views built earlier keep their default typeface.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使用iconfont图标的TextView
 */
public class IconFontTextView extends AppCompatTextView {

    public static Typeface typeface;

    public IconFontTextView(Context context) {
        super(context);
        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * 加载统一的字体文件
     */
    public static void loadTypeface(Context context, String typefacePath) {
        typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }
}
