/*
 * Builds a tab in code: a centered row with an icon and a title, plus a red badge overlaid at the
 * top-end corner. Setters return the view so calls can be chained. setIcons only stores resource
 * ids; nothing is shown until setSelectedState or setNormalState applies one of them with its text
 * color.
 */
package com.telrolia.module_tornezo.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 巡查首页的tab：图标 + 标题，右上角可显示角标
 */
public class InspectTabView extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView badgeView;
    public int selectedIcon;
    public int normalIcon;

    public InspectTabView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // 20 dp is converted to pixels for the square icon.
        int iconSize = dp(20);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(dp(4), 0, 0, 0);
        content.addView(titleView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new TextView(context);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setGravity(Gravity.CENTER);
        // The badge stays hidden until setBadge is called with a positive count.
        badgeView.setVisibility(View.GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public InspectTabView setIcons(int selectedIcon, int normalIcon) {
        // Stored only. Call setSelectedState or setNormalState afterwards, or the icon stays
        // empty.
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        return this;
    }

    public InspectTabView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public InspectTabView setSelectedState() {
        iconView.setImageResource(selectedIcon);
        titleView.setTextColor(Color.parseColor("#1E88E5"));
        return this;
    }

    public InspectTabView setNormalState() {
        iconView.setImageResource(normalIcon);
        titleView.setTextColor(Color.parseColor("#666666"));
        return this;
    }

    /**
     * 角标数量，0 及以下不显示
     */
    public void setBadge(int num) {
        // Counts above 99 show as "99+", so 150 gives "99+". Zero or a negative count hides the
        // badge, though its text is still set.
        badgeView.setText(num > 99 ? "99+" : String.valueOf(num));
        badgeView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    public int dp(int value) {
        // Rounds to the nearest pixel: 20 dp at density 2.75 is 55.0 + 0.5, truncated to 55; at
        // density 1.5 it is 30.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
