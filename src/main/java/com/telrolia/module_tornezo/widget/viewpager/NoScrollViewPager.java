/*
 * A ViewPager whose swipe paging is off unless scrollEnabled is true. While it is off, both touch
 * handlers return false, so the pager neither intercepts nor consumes touches. Page changes made
 * in code through setCurrentItem still work.
 */
package com.telrolia.module_tornezo.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false; setting it to true restores normal swiping.
     */
    public boolean scrollEnabled = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onTouchEvent(ev);
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
