/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
 * (Tangram is not served here): only the members the app calls.
 */
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

/** A cell view told when its cell is made, bound and unbound. */
public interface ITangramViewLifeCycle {
    void cellInited(BaseCell cell);

    void postBindView(BaseCell cell);

    void postUnBindView(BaseCell cell);
}
