/*
 * List that, on each finger down, closes the menus of all visible SwipeLayout rows except the one
 * under the finger. It then intercepts as a RecyclerView normally does.
 */
package com.telrolia.ecloudbase.widget.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of SwipeLayout rows: touching the list hides the menu of every other row.
 */
public class SwipeRecylerView extends RecyclerView {
    public SwipeRecylerView(Context context) {
        super(context);
    }

    public SwipeRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // This is null when the touch falls outside any row, so every visible row's menu
            // closes.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only rows currently attached are reached; recycled rows keep whatever scroll
                // they had.
                if (child != touched && child instanceof SwipeLayout) {
                    ((SwipeLayout) child).closeMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
