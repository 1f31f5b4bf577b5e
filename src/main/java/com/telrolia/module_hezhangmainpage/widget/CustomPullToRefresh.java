/*
 * A pull-to-refresh layout that handles touches only while touchEnabled is true, a flag set
 * through setEnabled that starts out false.
 */
package com.telrolia.module_hezhangmainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrolia.widget.pulltorefresh.PullToRefreshLayout;

/**
 * 添加功能控制能否刷新的功能
 */

public class CustomPullToRefresh extends PullToRefreshLayout {


    public boolean touchEnabled;

    public CustomPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch is disabled the parent class is not consulted, so nothing is intercepted and
        // child views receive every event.
        return touchEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Overrides setEnabled without calling the parent class, so the view's own enabled state
        // does not change; only the touch flag does.
        this.touchEnabled = enabled;
    }
}
