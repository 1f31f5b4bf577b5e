/*
 * Builds a settings row entirely in code: a hidden 24dp icon, a name that takes the spare width, a
 * grey value and a grey arrow, added in that order. The children are public fields, filled once in
 * the constructor. The name can come from android:text, and setItemName, setItemValueInfo and
 * setImage change the row later.
 */
package com.telrolia.module_me.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 一行设置项：可选图标、名称（布局里用 android:text 给出）、右侧的值和箭头。
 */
public class HorizontalItemLayout extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;
    public TextView valueView;

    public HorizontalItemLayout(Context context) {
        this(context, null);
    }

    public HorizontalItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are converted by hand from density and truncated; at density 2.75 the 16dp padding
        // is 44px, the icon 66px and its margin 33px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        iconView = new ImageView(context);
        int size = (int) (24 * density);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = (int) (12 * density);
        // GONE rather than INVISIBLE, so a row without an icon loses both the icon's space and its
        // 12dp margin.
        iconView.setVisibility(GONE);
        addView(iconView, iconParams);

        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 pushes the value and the arrow to the right end.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#999999"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        // A space followed by the single right-pointing angle quotation mark (U+203A), so the
        // arrow keeps a gap from the value.
        arrow.setText(" \u203A");
        arrow.setTextColor(Color.parseColor("#999999"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(arrow);

        // attrs is null when the row is created in code, and then the name stays empty until
        // setItemName.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            nameView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setItemName(String name) {
        nameView.setText(name);
    }

    public void setItemValueInfo(String value) {
        valueView.setText(value);
    }

    /**
     * 图标地址为空时不显示图标
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            iconView.setVisibility(GONE);
            return;
        }
        iconView.setVisibility(VISIBLE);
        // Glide loads the image asynchronously into the fixed 24dp box, and a new request on the
        // same view replaces the earlier one.
        Glide.with(iconView).load(url).into(iconView);
    }
}
