/*
 * Stand-in for vlayout's com.alibaba.android.vlayout.VirtualLayoutManager (vlayout is not served
 * here): the Tangram stand-in lays its cells out in one vertical column.
 */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    private final int[] fixOffset = new int[4];

    public VirtualLayoutManager(Context context) {
        super(context);
    }

    /** Offsets of fixed-position views; the column holds none, so they are only kept. */
    public void setFixOffset(int left, int top, int right, int bottom) {
        fixOffset[0] = left;
        fixOffset[1] = top;
        fixOffset[2] = right;
        fixOffset[3] = bottom;
    }
}
