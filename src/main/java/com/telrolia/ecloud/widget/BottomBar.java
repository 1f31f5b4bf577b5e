/*
 * Keeps its tabs as plain children and finds them by scanning the children, so getTabList,
 * getCheckedTab and getTabSize follow the current view tree. A click goes through onClick. With a
 * listener it only reports the tab's id; without one it checks the tab at once through
 * setCheckedId.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tabbar.OnCheckedChangeListener;

/**
 * 主界面底部标签栏：标签等宽排成一行。点击标签只通知监听者，由监听者在页面就绪后调用
 * setCheckedId 选中它。
 */
public class BottomBar extends LinearLayout {

    private OnCheckedChangeListener onCheckedChangeListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 加入一个标签；加入前已标为选中的标签随即当作被点击
     */
    public void addTab(final BottomTab tab) {
        // Each tab needs its own id, since ids are what the listener and setCheckedId work with.
        if (tab.getId() == View.NO_ID) {
            tab.setId(View.generateViewId());
        }
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomBar.this.onClick(tab);
            }
        });
        // A tab checked before it was added is unchecked and sent through onClick, so the listener
        // decides; with no listener it is checked again at once.
        if (tab.isChecked()) {
            tab.setCheckedState(false);
            onClick(tab);
        }
    }

    public void onClick(BottomTab tab) {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onTabChecked(this, tab.getId());
        } else {
            setCheckedId(tab.getId());
        }
    }

    /**
     * 选中 id 对应的标签，其余取消选中
     */
    public void setCheckedId(int id) {
        for (BottomTab tab : getTabList()) {
            tab.setCheckedState(tab.getId() == id);
        }
    }

    /**
     * Returns the first checked tab, or null when none is checked.
     */
    public BottomTab getCheckedTab() {
        for (BottomTab tab : getTabList()) {
            if (tab.isChecked()) {
                return tab;
            }
        }
        return null;
    }

    public List<BottomTab> getTabList() {
        List<BottomTab> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomTab) {
                tabs.add((BottomTab) child);
            }
        }
        return tabs;
    }

    public int getTabSize() {
        return getTabList().size();
    }
}
