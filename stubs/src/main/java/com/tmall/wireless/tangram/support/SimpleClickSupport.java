/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.support.SimpleClickSupport (Tangram is not
 * served here): receives the clicks of the cells' views.
 */
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public abstract class SimpleClickSupport {
    public void onClick(View targetView, BaseCell cell, int eventType) {
        defaultClick(targetView, cell, eventType);
    }

    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }
}
