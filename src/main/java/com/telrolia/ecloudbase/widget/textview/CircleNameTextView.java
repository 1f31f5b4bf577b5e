/*
 * Round avatar that shows at most the last two characters of a name on a coloured oval. The oval
 * stays the background, and colour calls only change its fill, so the shape survives setSexText
 * and setBackgroundColor.
 */
package com.telrolia.ecloudbase.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形头像：在圆形底色上显示姓名的最后两个字；女性用户用另一种底色。
 */
public class CircleNameTextView extends AppCompatTextView {
    public static final int COLOR_DEFAULT = Color.parseColor("#1E6FD9");
    public static final int COLOR_FEMALE = Color.parseColor("#F0768B");
    public final GradientDrawable circle = new GradientDrawable();

    public CircleNameTextView(Context context) {
        this(context, null);
    }

    public CircleNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(COLOR_DEFAULT);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMaxLines(1);
    }

    /**
     * 显示姓名的最后两个字（不足两个字时全部显示）
     */
    public void setOriText(String name) {
        String text = name == null ? "" : name.trim();
        // The name is trimmed first. For example, " abcde " shows "de", "ab" shows in full, and
        // null shows empty text.
        setText(text.length() > 2 ? text.substring(text.length() - 2) : text);
    }

    /**
     * "女" 用女性底色，其余用默认底色
     */
    public void setSexText(String sex) {
        // Exactly "女" picks the female colour; null or any other value gets the default.
        setBackgroundColor("女".equals(sex) ? COLOR_FEMALE : COLOR_DEFAULT);
    }

    /**
     * 改变圆形的底色，形状不变
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overridden so any colour call recolours the oval instead of replacing it with a plain
        // rectangular colour.
        circle.setColor(color);
        setBackground(circle);
    }
}
