/*
 * Flattens the three receiver arrays into one row list, and keeps a second list of marked rows
 * taken from it. setSelectedData replaces both lists, selectAll and deselectAll rewrite the marks,
 * and a row click toggles one mark. After each such change, selectionChanged tells the listener
 * whether anything is marked and whether everything is. Rows are bound from their stored map, and
 * the display name comes from the key that matches the row type.
 */
package com.telrolia.module_notification.receivers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_notification.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receivers of a notice being written, from the choice result ("selected": groupChoiceDataList,
 * departmentList, userList): one row per group (type 2), department (type 3) and user (type 4),
 * each a map of "type" and "data" (the entry's JSON). In the removal screen (selectable) a row
 * click marks or unmarks it; otherwise it opens the group, department or person.
 */
public class ReceiversAdapter extends RecyclerView.Adapter<ReceiversAdapter.Holder> {
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_DEPARTMENT = 3;
    public static final int TYPE_USER = 4;

    public interface OnReceiverActionListener {
        void onUserClick(JSONObject userData);

        void onGroupClick(JSONObject groupData);

        void onDepartmentClick(JSONObject depData);

        /** Whether at least one row is marked. */
        void onSelectionChanged(boolean isSelected);

        void onSelectAllChanged(boolean isAllSelected);
    }

    public final boolean selectable;
    /**
     * Rows are kept in display order: groups first, then departments, then users, as
     * setSelectedData adds them.
     */
    public final List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Holds the same map objects as items, so contains and remove find a row's own map.
     */
    public final List<Map<String, Object>> selected = new ArrayList<>();
    public OnReceiverActionListener listener;

    public ReceiversAdapter() {
        this(false);
    }

    public ReceiversAdapter(boolean selectable) {
        this.selectable = selectable;
    }

    public void setListener(OnReceiverActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the old marks as well, then tells the listener that nothing is marked. An absent
     * array is simply skipped.
     */
    public void setSelectedData(JSONObject selectedJson) {
        items.clear();
        selected.clear();
        add(selectedJson.optJSONArray("groupChoiceDataList"), TYPE_GROUP);
        add(selectedJson.optJSONArray("departmentList"), TYPE_DEPARTMENT);
        add(selectedJson.optJSONArray("userList"), TYPE_USER);
        notifyDataSetChanged();
        selectionChanged();
    }

    private void add(JSONArray list, int type) {
        // A null array gives no rows, and an entry that is not a JSON object is left out, so the
        // row count can be smaller than the array length.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject data = list.optJSONObject(i);
            if (data != null) {
                Map<String, Object> item = new HashMap<>();
                item.put("type", type);
                item.put("data", data);
                items.add(item);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Map<String, Object>> getSelectedItems() {
        return selected;
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected. For example, 3 rows with 3 marks give true,
        // and 3 rows with 2 marks give false.
        return !items.isEmpty() && selected.size() == items.size();
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(items);
        notifyDataSetChanged();
        selectionChanged();
    }

    public void deselectAll() {
        selected.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    private void selectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged(!selected.isEmpty());
            listener.onSelectAllChanged(isAllSelected());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_receiver, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Map<String, Object> item = items.get(position);
        JSONObject data = (JSONObject) item.get("data");
        int type = (int) item.get("type");
        // Any type other than group or department is named by realName.
        String name = type == TYPE_GROUP ? data.optString("groupName") : type == TYPE_DEPARTMENT ? data.optString("depName") : data.optString("realName");
        holder.name.setText(name);
        // The check box only shows when selectable. Its state is set on every bind because holders
        // are reused between rows.
        holder.check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                // Toggle: remove returns false when the row was not marked, and then it is marked.
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                // Uses the holder's current position rather than the one captured at bind time,
                // since that position may have moved.
                notifyItemChanged(holder.getBindingAdapterPosition());
                selectionChanged();
            } else if (listener != null) {
                if (type == TYPE_GROUP) {
                    listener.onGroupClick(data);
                } else if (type == TYPE_DEPARTMENT) {
                    listener.onDepartmentClick(data);
                } else {
                    listener.onUserClick(data);
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final CheckBox check;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cbSelect);
            name = itemView.findViewById(R.id.tvName);
        }
    }
}
