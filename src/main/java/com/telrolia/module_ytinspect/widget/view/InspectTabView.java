/*
 * Builds its views in code. A centered row holding a 20dp icon and a 15sp title fills the frame,
 * and a small red badge sits over its top right corner, hidden until setBadge gets a positive
 * count. The setters return the view itself for chaining. setIcons only stores the two resource
 * ids, which showSelected and showNormal apply later, so it must be called before either of them.
 */
package com.telrolia.module_ytinspect.widget.view;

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
 * A tab of the patrol start page: icon and title, with a count badge at the top right.
 */
public class InspectTabView extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    /**
     * Both resource ids stay 0 until setIcons is called.
     */
    private int normalIcon;
    private int selectedIcon;

    public InspectTabView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(dp(4), 0, 0, 0);
        content.addView(titleView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new TextView(context);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setVisibility(View.GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public InspectTabView setIcons(int normalIcon, int selectedIcon) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        return this;
    }

    public InspectTabView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public InspectTabView showSelected() {
        iconView.setImageResource(selectedIcon);
        titleView.setTextColor(Color.parseColor("#1E88E5"));
        return this;
    }

    public InspectTabView showNormal() {
        iconView.setImageResource(normalIcon);
        titleView.setTextColor(Color.parseColor("#666666"));
        return this;
    }

    /** No badge for 0 or less. */
    public void setBadge(int count) {
        // For example, 150 shows "99+" and 7 shows "7"; the text is set even when the badge stays
        // hidden.
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.625, dp(20) is 52.5 + 0.5, which gives 53.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
