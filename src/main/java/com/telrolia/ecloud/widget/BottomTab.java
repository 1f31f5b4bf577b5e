/*
 * Lays out an icon above a single-line title, with a count badge over the top centre. Each setter
 * for icon URLs, text colours or checked state calls refresh, which picks the colour and URL for
 * the current state and loads the icon. setChecked(true) on a tab inside a BottomBar goes through
 * the bar's onClick, while setCheckedState changes the state directly.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 底部标签：图标（选中、未选中各一张网络图）、标题与角标。放进 BottomBar 后，setChecked(true)
 * 相当于点击该标签；选中状态由 BottomBar 通过 setCheckedState 设置。
 */
public class BottomTab extends FrameLayout {

    public final ImageView iconView;
    public final TextView titleView;
    public final BudgeTextView budgeView;

    private String checkedIconUrl;
    private String uncheckedIconUrl;
    private int checkedTextColor = Color.BLACK;
    private int uncheckedTextColor = Color.GRAY;
    private boolean checked;
    private int badgeNum;

    public BottomTab(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // iconSizeDp is called from the constructor, so an override must not rely on the
        // subclass's own fields, which are not yet set at this point.
        int iconSize = dp(iconSizeDp());
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        budgeView = new BudgeTextView(context, null);
        budgeView.setTextColor(Color.WHITE);
        budgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        budgeView.setGravity(Gravity.CENTER);
        budgeView.setMinWidth(dp(16));
        budgeView.setPadding(dp(4), 0, dp(4), 0);
        budgeView.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Shifts the badge 18 dp right of the horizontal centre, towards the top-right corner of
        // the 24 dp icon.
        badgeParams.leftMargin = dp(18);
        badgeParams.topMargin = dp(2);
        addView(budgeView, badgeParams);
    }

    /**
     * 图标边长（dp）；仅图标的标签更大
     */
    public int iconSizeDp() {
        return 24;
    }

    public int dp(int value) {
        // Rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, and adding 0.5 truncates to
        // 50.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public BottomTab setCheckedIconUrl(String url) {
        checkedIconUrl = url;
        refresh();
        return this;
    }

    public BottomTab setUncheckedIconUrl(String url) {
        uncheckedIconUrl = url;
        refresh();
        return this;
    }

    public BottomTab setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public BottomTab setCheckedTextColor(int color) {
        checkedTextColor = color;
        refresh();
        return this;
    }

    public BottomTab setUncheckedTextColor(int color) {
        uncheckedTextColor = color;
        refresh();
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 已在 BottomBar 中时，选中等同于点击（由 BottomBar 的监听决定何时真正选中）；
     * 尚未加入时只记下状态，加入时再生效。
     */
    public void setChecked(boolean checked) {
        // Only a change from unchecked to checked inside a BottomBar goes to the bar; unchecking,
        // or any change outside a bar, is applied directly. If the bar has a listener, the state
        // stays as it was until the listener calls setCheckedId.
        if (checked && !this.checked && getParent() instanceof BottomBar) {
            ((BottomBar) getParent()).onClick(this);
        } else {
            setCheckedState(checked);
        }
    }

    void setCheckedState(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public void setBudgeNum(int num) {
        // Negative counts are ignored and keep the previous badge; 0 is stored and hides the
        // badge.
        if (num < 0) {
            return;
        }
        badgeNum = num;
        budgeView.setBudgeNum(num);
        budgeView.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public void refresh() {
        titleView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        // Falls back to the other state's icon when this state's URL is empty, e.g. a tab with
        // only an unchecked URL shows that icon when checked too; with both empty the icon keeps
        // whatever it showed before.
        String url = checked ? checkedIconUrl : uncheckedIconUrl;
        if (TextUtils.isEmpty(url)) {
            url = checked ? uncheckedIconUrl : checkedIconUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            // Loads with the application context, so the request is not tied to the hosting
            // activity's lifecycle.
            Glide.with(getContext().getApplicationContext()).load(url).into(iconView);
        }
    }
}
