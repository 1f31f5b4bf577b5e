/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.MVHelper (Tangram is not served here): the
 * registry of cell types (type name -> cell class and view class) that the engine builds from.
 */
package com.tmall.wireless.tangram;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

public class MVHelper {
    final Map<String, Class<? extends BaseCell>> cells = new HashMap<>();
    final Map<String, Class<? extends View>> views = new HashMap<>();
}
