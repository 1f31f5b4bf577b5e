/*
 * Wraps ViewPager with a switch for swipe paging. While scanScroll is false, which is the default,
 * touches are neither intercepted nor consumed, so children and parents receive them and pages
 * change only through setCurrentItem.
 */
package com.telrolia.module_signin.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义 ViewPager
 * Note：设置滑动手势处理
 */

public class CustomViewPager extends ViewPager {
    /**
     * 手动设置是否启用viewpager左右滑动,true启用左右滑动,false停用
     */
    public boolean scanScroll = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When enabled, both touch methods defer to ViewPager and normal swiping applies.
        if (scanScroll == true) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (scanScroll == true) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
