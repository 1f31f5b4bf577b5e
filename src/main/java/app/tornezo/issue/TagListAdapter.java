/*
 * Expandable list adapter over the JSON groups built by the presenter. Each group object supplies
 * a groupName header and a tagList, shown as a single child row in which every tag is inflated
 * into a flex layout. Clicking a tag flips its isSelected flag inside the same JSONObject held in
 * groups and rebinds the view. The array returned by getGroups therefore carries the current
 * selection. Every view is inflated anew, and convertView is never reused.
 */
package app.tornezo.issue;

import android.content.res.Resources;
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
     * Stays null until setGroups is called, so the list must not query the adapter before then.
     */
    public JSONArray groups;

    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag's own JSONObject was attached in getChildView. Changing it here updates
            // groups directly, with no copy to sync.
            JSONObject tagData = (JSONObject) v.getTag();
            try {
                tagData.put("isSelected", !tagData.optBoolean("isSelected", false));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bindTagView(tagData, v);
        }
    };

    public JSONArray getGroups() {
        return groups;
    }

    public void setGroups(JSONArray groups) {
        // A null argument becomes an empty array, so getGroupCount never dereferences null once
        // setGroups has run.
        if (groups == null) {
            this.groups = new JSONArray();
        } else {
            this.groups = groups;
        }

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole tagList whatever childPosition is, matching the single child per group
        // that getChildrenCount reports.
        return ((JSONObject) getGroup(groupPosition)).optJSONArray("tagList");
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JSONArray tagList = (JSONArray) getChild(groupPosition, childPosition);

        // convertView is ignored, so the row and all of its tag views are inflated again on each
        // call.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.B, null, false);
        FlexboxLayout flexboxLayout = (FlexboxLayout) root;
        // A group without tagList yields an empty row.
        if (tagList == null) {
            return root;
        }

        for (int i = 0; i < tagList.length(); i++) {
            JSONObject obj = tagList.optJSONObject(i);
            View tagItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.D, null, false);
            bindTagView(obj, tagItem);
            // The tag view keeps a reference to its JSON object so that tagClickListener can find
            // and flip it.
            tagItem.setTag(obj);
            tagItem.setOnClickListener(tagClickListener);
            flexboxLayout.addView(tagItem);
        }

        return root;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always exactly one child: the row that holds all of the group's tags.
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
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.A, null, false);
        JSONObject group = (JSONObject) getGroup(groupPosition);

        TextView title = root.findViewById(R.id.x0);
        title.setText(group.optString("groupName"));
        if (isExpanded) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first. The icon depends on whether the group is expanded.
            Drawable drawable = root.getResources().getDrawable(R.mipmap.w);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable,null, null, null);
        } else {
            Drawable drawable = root.getResources().getDrawable(R.mipmap.v);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable,null, null, null);
        }

        return root;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever groups is replaced.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself never takes clicks; each tag view handles its own.
        return false;
    }

    /**
     * Binds one tag: its name, its selected or unselected look from isSelected (default false),
     * and fixed padding.
     */
    public final void bindTagView(JSONObject data, View itemView) {
        BottomRightSelectedView tag = itemView.findViewById(R.id.z0);
        tag.setText(data.optString("name"));
        boolean isSelected = data.optBoolean("isSelected", false);
        if (isSelected) {
            tag.setSelected();
        } else {
            tag.setUnSelected();
        }

        Resources resources = tag.getResources();
        // Padding uses dimen a for left and right and dimen b for top and bottom, and is applied
        // after the selection state on every bind.
        tag.setPadding(resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a), resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b), resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a), resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b));
    }

}
