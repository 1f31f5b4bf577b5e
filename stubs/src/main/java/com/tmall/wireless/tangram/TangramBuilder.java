/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.TangramBuilder (Tangram is not served here):
 * registers the cell types and builds the engine.
 */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public final class TangramBuilder {
    private TangramBuilder() {
    }

    /**
     * Unlike Tangram, no init check: Tangram's builder refuses to start until TangramBuilder.init
     * has run.
     */
    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    public static final class InnerBuilder {
        private final Context context;
        private final MVHelper helper = new MVHelper();

        InnerBuilder(Context context) {
            this.context = context;
        }

        public <V extends View> void registerCell(String type, Class<? extends BaseCell> cellClz, Class<V> viewClz) {
            helper.cells.put(type, cellClz);
            helper.views.put(type, viewClz);
        }

        public TangramEngine build() {
            return new TangramEngine(context, helper);
        }
    }
}
