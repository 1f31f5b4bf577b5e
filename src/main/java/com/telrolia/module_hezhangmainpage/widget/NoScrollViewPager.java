/*
 * ViewPager whose swipe paging can be switched on and off through setScanScroll. Swiping starts
 * disabled, and changing pages from code keeps working either way.
 */
package com.telrolia.module_hezhangmainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以设置是否禁止滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so swiping stays off until setScanScroll(true) is called.
     */
    public boolean scrollEnabled = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off the pager never intercepts, leaving every touch to the page
        // content.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * scrollTo and both setCurrentItem overloads pass straight to ViewPager, so page changes from
     * code are unaffected by scrollEnabled.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while swiping is off, so the touch is not consumed here.
        return scrollEnabled && super.onTouchEvent(event);
    }

    /**
     * 设置是否可以滑动
     */
    public void setScanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
