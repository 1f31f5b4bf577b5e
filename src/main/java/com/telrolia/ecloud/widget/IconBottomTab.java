/*
 * Bottom tab that shows only its icon: the title view is hidden on construction, the icon size is
 * reported as 40 dp, and setTitle drops its argument.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;

/**
 * 仅图标的底部标签（配置 type 为 "iconOnly"）：没有标题，图标更大
 */
public class IconBottomTab extends BottomTab {

    public IconBottomTab(Context context) {
        super(context);
        titleView.setVisibility(GONE);
    }

    @Override
    public int iconSizeDp() {
        return 40;
    }

    @Override
    public BottomTab setTitle(String title) {
        return this;
    }
}
