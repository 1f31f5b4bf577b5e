/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.structure.BaseCell (Tangram is not served
 * here): a cell made from one item of the layout JSON; its params are the item's fields. A click
 * on a view it listens to goes to the engine's SimpleClickSupport.
 */
package com.tmall.wireless.tangram.structure;

import android.util.SparseArray;
import android.view.View;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCell<V extends View> implements View.OnClickListener {
    /** The item's "type": which registered view shows it. */
    public String stringType;
    /** The item's JSON. */
    public JSONObject extras = new JSONObject();
    /** Position in its card. */
    public int pos;
    /** Set by the engine: where clicks go. */
    public SimpleClickSupport clickSupport;
    private SparseArray<Object> tags;

    public void parseWith(JSONObject data, MVHelper resolver) {
    }

    public void bindView(V view) {
    }

    public void postBindView(V view) {
    }

    public void unbindView(V view) {
    }

    public String optStringParam(String key) {
        return extras.has(key) ? extras.optString(key) : "";
    }

    public int optIntParam(String key) {
        return extras.optInt(key);
    }

    public boolean optBoolParam(String key) {
        return extras.optBoolean(key);
    }

    public JSONArray optJsonArrayParam(String key) {
        return extras.optJSONArray(key);
    }

    public void setTag(int key, Object value) {
        if (tags == null) {
            tags = new SparseArray<>();
        }
        tags.put(key, value);
    }

    public Object getTag(int key) {
        return tags == null ? null : tags.get(key);
    }

    @Override
    public void onClick(View v) {
        if (clickSupport != null) {
            clickSupport.onClick(v, this, 0);
        }
    }

    @Override
    public String toString() {
        return stringType + extras;
    }
}
