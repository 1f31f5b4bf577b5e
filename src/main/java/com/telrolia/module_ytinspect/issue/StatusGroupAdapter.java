/*
 * Presents a JSONArray of groups as an expandable list, with each group's "data" array giving its
 * children. A child tap flips that child's "checked" field inside the same JSONObject and redraws.
 * The array passed to setData is therefore edited in place, and getData hands those edits back
 * without any copying. The editable flag decides whether children are enabled and tappable, and
 * changing it needs a refresh before views already shown pick it up.
 */
package com.telrolia.module_ytinspect.issue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status groups of an issue ([{name, isExpand, data: [{name, checked}]}]): one group a heading,
 * its items ticked on or off; the ticks are kept in the same JSON, which getData gives back.
 */
public class StatusGroupAdapter extends BaseExpandableListAdapter {
    public interface OnMediaItemClickListener {
        void onMediaItemClick(int add, int position, List<PublishMediaItem> list);

        void onMediaItemAction(int add, int position, String url, List<PublishMediaItem> list);
    }

    private JSONArray data = new JSONArray();
    private boolean editable = true;
    private OnMediaItemClickListener listener;

    public void setData(JSONArray data) {
        // A null array is swapped for an empty one, so the counts become 0 instead of failing.
        this.data = data == null ? new JSONArray() : data;
        notifyDataSetChanged();
    }

    public JSONArray getData() {
        return data;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(OnMediaItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private JSONArray items(int group) {
        // A group without a "data" array counts as having no children.
        JSONArray items = data.optJSONObject(group).optJSONArray("data");
        return items == null ? new JSONArray() : items;
    }

    @Override
    public int getGroupCount() {
        return data.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items(groupPosition).length();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.optJSONObject(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items(groupPosition).optJSONObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and with hasStableIds false the list does not rely on them
        // across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(data.optJSONObject(groupPosition).optString("name"));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        // The click handler below captures this JSONObject, so its toggle writes straight into the
        // adapter's data.
        JSONObject item = items(groupPosition).optJSONObject(childPosition);
        view.setText(item.optString("name"));
        view.setChecked(item.optBoolean("checked"));
        view.setEnabled(editable);
        // When the list is not editable, the listener is set to null so a recycled row does not
        // keep an earlier toggle handler.
        view.setOnClickListener(editable ? v -> {
            try {
                // Flips the stored value; a child with no "checked" key reads as false and becomes
                // true.
                item.put("checked", !item.optBoolean("checked"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Redraws so the check mark is rebound from the changed JSON.
            notifyDataSetChanged();
        } : null);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return editable;
    }
}
