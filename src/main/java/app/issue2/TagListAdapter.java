/*
 * Shows tag groups from a JSON array in an expandable list. Each group header shows its groupName
 * with an expanded or collapsed icon. Each group has exactly one child: a flex layout holding one
 * view per tag in its tagList. Tag views carry their JSONObject as the view tag, and in
 * multi-select mode a tap flips its isSelected flag in place, so the array holds the user's
 * choices. Views are inflated anew on each call, and convertView is not reused.
 */
package app.issue2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_signin.widget.textview.BottomRightSelectedView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListAdapter extends BaseExpandableListAdapter {
    /**
     * Must be set through setData before the list asks for counts, because getGroupCount reads it
     * directly.
     */
    public JSONArray groups;
    /**
     * Read only while child views are built, so a change affects only tag views created
     * afterwards.
     */
    public boolean multiSelect = true;
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject obj = (JSONObject) v.getTag();
            try {
                // Writes into the JSONObject held in groups, so the selection is kept in the
                // adapter's data and reappears when the child views are rebuilt.
                obj.put("isSelected", !obj.optBoolean("isSelected", false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TagListAdapter.this.bindTag(obj, v);
        }
    };

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * A null array is replaced with an empty one, so getGroupCount and getGroup never see null.
     * The caller's array is stored as given, so tag clicks write into that same array.
     */
    public void setData(JSONArray array) {
        if (array == null) {
            array = new JSONArray();
        }
        this.groups = array;
        notifyDataSetChanged();
    }

    /**
     * Sets the text from name and the selected look from isSelected (false when absent). The same
     * horizontal and vertical padding is applied on opposite sides.
     */
    public final void bindTag(JSONObject jsonObject, View mTvItem) {
        BottomRightSelectedView tv = mTvItem.findViewById(R.id.z0);
        String name = jsonObject.optString("name");
        tv.setText(name);
        boolean isSelected = jsonObject.optBoolean("isSelected", false);
        if (isSelected) {
            tv.setSelected();
        } else {
            tv.setUnSelected();
        }
        tv.setPadding(
                tv.getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a),
                tv.getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b),
                tv.getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a),
                tv.getResources().getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b)
        );
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        JSONObject parent = (JSONObject) getGroup(groupPosition);
        return parent.optJSONArray("tagList");
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        JSONArray tagsArray = (JSONArray) getChild(groupPosition, childPosition);
        FlexboxLayout mVg = (FlexboxLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.B, null, false);
        // A group without "tagList" yields an empty child view.
        if (tagsArray == null) {
            return mVg;
        }
        for (int i = 0; i < tagsArray.length(); i++) {
            JSONObject jsonObject = tagsArray.optJSONObject(i);
            View mTvItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.D, null, false);
            // Without multi-select, tags only display their state and cannot be toggled.
            if (multiSelect) {
                mTvItem.setOnClickListener(tagClickListener);
            }
            bindTag(jsonObject, mTvItem);
            mTvItem.setTag(jsonObject);
            mVg.addView(mTvItem);
        }
        return mVg;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All of a group's tags render together in one flex layout, so every group reports exactly
        // one child.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.optJSONObject(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.length();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.A, null, false);
        JSONObject jsonObject = (JSONObject) getGroup(groupPosition);
        TextView tv = view.findViewById(R.id.x0);
        tv.setText(jsonObject.optString("groupName"));
        if (isExpanded) {
            Drawable drawable = view.getResources().getDrawable(R.mipmap.v);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = view.getResources().getDrawable(R.mipmap.w);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
