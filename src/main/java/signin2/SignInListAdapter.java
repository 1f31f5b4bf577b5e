/*
 * Expandable list adapter over group names and, for each group, a list of ReachBase rows, with one
 * child selectable at a time across all groups. Clicking a child row records it as selected and
 * redraws the list. getChildView then checks the radio button only on the row whose group and
 * child positions match.
 */
package signin2;

import app.db.entity.ReachBase;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

public class SignInListAdapter extends BaseExpandableListAdapter {
    private List<String> groups;//流域列表
    private List<List<ReachBase>> children;//对应流域下面的河道列表

    /**
     * Starts as an empty ReachBase rather than null, so callers get an object even when nothing
     * has been chosen.
     */
    private ReachBase selectedItem = new ReachBase();
    /**
     * Selection is remembered by position, with -1 meaning none; setData does not reset it, so
     * after new data the same positions stay checked.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public ReachBase getSelectedItem() {
        return selectedItem;
    }

    public void setData(List<String> groups, List<List<ReachBase>> children) {
        // Null lists are replaced with empty ones so later lookups do not hit null.
        this.groups = groups == null ? new ArrayList<String>() : groups;
        this.children = children == null ? new ArrayList<List<ReachBase>>() : children;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; otherwise a new one is inflated without
        // being attached to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reach, null, false);
        }
        TextView title = convertView.findViewById(R.id.tv_reach_name);
        final ReachBase child = (ReachBase) getChild(groupPosition, childPosition);
        // Example: name "A" with area "B" shows "A - B", while an empty area shows just "A".
        String text = child.name + (TextUtils.isEmpty(child.areaName) ? "" : " - " + child.areaName);
        title.setText(text);
        final RadioButton radioButton = convertView.findViewById(R.id.rb_reach);
        // Every bind sets the checked state explicitly, since a recycled row may still carry a
        // check from another position.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        // A new listener on each bind captures this row's child and positions;
        // notifyDataSetChanged redraws the other rows so the previous choice becomes unchecked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = child;
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                notifyDataSetChanged();
                radioButton.setChecked(true);
            }
        });
        convertView.setTag(child);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group, or children still null before setData, is printed and counted as
        // zero children instead of failing.
        try {
            return children.get(groupPosition).size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Before setData the group list is null, and the group count is then 0.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reach_group, null, false);
        }
        TextView title = convertView.findViewById(R.id.tv_group_name);
        title.setText(groups.get(groupPosition));
        return convertView;
    }
}
