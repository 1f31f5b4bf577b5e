/*
 * Horizontal row that lays its children side by side and scrolls itself sideways to reveal the
 * second child. The first child is re-measured to the row's full width, which pushes the menu past
 * the right edge. A horizontal drag of more than 20 px is intercepted and scrolls the row, clamped
 * to the menu's width. On release the row snaps fully open or closed.
 */
package com.telrolia.ecloudbase.widget.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row whose first child is the content (full width) and whose second child is an action
 * menu hidden to the right; a swipe to the left reveals the menu, closeMenu() hides it again.
 */
public class SwipeLayout extends LinearLayout {
    public float downX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content child is re-measured to the row's own width so it fills the row, and it
            // keeps its measured height.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from x=0, so the menu starts at the row's width,
            // outside the visible area until scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    public int menuWidth() {
        // Returns 0 without a second child, so drags then cannot scroll the row.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Adding the current scroll stores the down point in content coordinates, so a drag on
            // an already open row continues from its offset.
            downX = ev.getX() + getScrollX();
        }
        // A move is taken over only after more than 20 px of horizontal travel, which leaves taps
        // and small jitters to the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(downX - getScrollX() - ev.getX()) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Scroll is clamped to 0..menuWidth. For example, with a menu of 150, downX 300 and
            // the finger at 100, 200 is clamped to 150.
            scrollTo((int) Math.max(0, Math.min(menuWidth(), downX - ev.getX())), 0);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps open when more than half the menu shows. With a menu of 150, a scroll of 80
            // (over 75) opens it and 70 closes it.
            scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
        }
        return true;
    }

    /**
     * Hides the action menu.
     */
    public void closeMenu() {
        scrollTo(0, 0);
    }
}
