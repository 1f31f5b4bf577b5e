/*
 * Shows one status's tag groups as an expandable list: group rows show groupName, and child rows
 * are checkboxes for the group's tagList. Checking a box writes isSelected straight into the tag
 * JSONObject inside the groups array. The selection therefore lives in the JSON handed to
 * setGroups, not in the adapter.
 */
package signin5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag groups of the chosen status; checking a tag sets its isSelected in the status JSON, which
 * the presenter reads when the form is submitted.
 */
public class TagAdapter extends BaseExpandableListAdapter {
    public JSONArray groups = new JSONArray();

    public void setGroups(JSONArray groups) {
        // A null array becomes an empty one, so the counts return 0 instead of failing.
        this.groups = groups == null ? new JSONArray() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.length();
    }

    private JSONArray tags(int group) {
        // A group without a tagList counts as having no children; a new empty array stands in each
        // time.
        JSONArray tags = groups.optJSONObject(group).optJSONArray("tagList");
        return tags == null ? new JSONArray() : tags;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return tags(groupPosition).length();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.optJSONObject(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return tags(groupPosition).optJSONObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, and these change when setGroups swaps the array.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(48, 16, 16, 16);
        row.setText(groups.optJSONObject(groupPosition).optString("groupName"));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final JSONObject tag = tags(groupPosition).optJSONObject(childPosition);
        // A new CheckBox is built on every call, and setChecked runs before the listener is
        // attached. Restoring the state therefore never writes back into the JSON.
        CheckBox box = new CheckBox(parent.getContext());
        box.setText(tag.optString("tagName"));
        box.setChecked(tag.optBoolean("isSelected"));
        box.setOnCheckedChangeListener((button, checked) -> {
            try {
                // Writes into the shared tag object, so the next bind reads the same value back
                // through optBoolean.
                tag.put("isSelected", checked);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
