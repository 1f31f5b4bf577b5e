/*
 * Lists checkable people and departments. Selection lives in the userList and departmentList
 * passed to setData, which are kept by reference, so every toggle edits the caller's lists in
 * place. setData filters the rows, swaps in those lists, redraws and then reports the state. After
 * setData, a row click, selectAll or unselectAll, notifyChoice tells the listener whether every
 * selectable row is checked and whether anything at all is chosen. ChoiceConfig decides whether
 * departments can be checked or only opened through their next button.
 */
package com.telrolia.module_contacts.choice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可勾选的部门和人员列表（行与通讯录相同：2 人员，4 部门）。勾选结果直接记在调用方给的已选人员、
 * 已选部门列表里；部门行的"下级"进入该部门。
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceHolder> {

    public interface OnChoiceListener {
        void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean);

        void onAllSelectedChanged(boolean enabled);

        void onSelectionChanged(boolean enabled);
    }

    /**
     * 选择配置：部门是否可以整体勾选
     */
    public static class ChoiceConfig {
        public final boolean departmentSelectable;

        public ChoiceConfig(boolean departmentSelectable) {
            this.departmentSelectable = departmentSelectable;
        }
    }

    public final ChoiceConfig choiceConfig;
    public final List<Map<String, Object>> rows = new ArrayList<>();
    /**
     * These start as empty lists so calls made before setData work; setData replaces them with the
     * caller's lists.
     */
    public List<Contacts.DataBean.UserBean> userList = new ArrayList<>();
    public List<Contacts.DataBean.DepartmentBean> departmentList = new ArrayList<>();
    public Contacts.DataBean.DepartmentBean currentDepartment;
    public OnChoiceListener listener;

    public ChoiceAdapter(ChoiceConfig choiceConfig) {
        this.choiceConfig = choiceConfig;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setData(List<Map<String, Object>> list, List<Contacts.DataBean.UserBean> userList,
                        List<Contacts.DataBean.DepartmentBean> departmentList, Contacts.DataBean.DepartmentBean currentDepartment) {
        rows.clear();
        for (Map<String, Object> row : list) {
            Object type = row.get("type");
            // Integer.valueOf(2).equals avoids unboxing, so a row whose type is missing or not an
            // Integer is dropped instead of throwing; only person and department rows are kept.
            if (Integer.valueOf(2).equals(type) || Integer.valueOf(4).equals(type)) {
                rows.add(row);
            }
        }
        // Kept, not copied: each toggle writes straight into the caller's lists.
        this.userList = userList;
        this.departmentList = departmentList;
        this.currentDepartment = currentDepartment;
        notifyDataSetChanged();
        // Reports the restored selection; for example, reopening a page whose people are all
        // chosen reports all-selected at once.
        notifyChoice();
    }

    public boolean isSelected(Object item) {
        // Any payload that is not a UserBean is looked up in departmentList, using the beans'
        // id-based equals.
        return item instanceof Contacts.DataBean.UserBean ? userList.contains(item) : departmentList.contains(item);
    }

    private boolean isSelectable(Map<String, Object> row) {
        // When departments are not selectable, only type 2 rows count for clicks and for
        // select-all.
        return choiceConfig.departmentSelectable || Integer.valueOf(2).equals(row.get("type"));
    }

    public boolean isAllSelected() {
        // any stays false when no row is selectable, so an empty page reports not all selected.
        // Example: with two people on the page, one chosen gives false and both chosen gives true.
        boolean any = false;
        for (Map<String, Object> row : rows) {
            if (!isSelectable(row)) continue;
            any = true;
            if (!isSelected(row.get("data"))) return false;
        }
        return any;
    }

    public void selectAll() {
        for (Map<String, Object> row : rows) {
            // isSelected is checked first because toggle would deselect an item that is already
            // chosen.
            if (isSelectable(row) && !isSelected(row.get("data"))) toggle(row.get("data"));
        }
        notifyDataSetChanged();
        notifyChoice();
    }

    public void unselectAll() {
        for (Map<String, Object> row : rows) {
            // Clears only items shown on this page, departments included even when they are not
            // selectable; choices from other pages stay in the lists.
            if (isSelected(row.get("data"))) toggle(row.get("data"));
        }
        notifyDataSetChanged();
        notifyChoice();
    }

    private void toggle(Object item) {
        if (item instanceof Contacts.DataBean.UserBean) {
            // remove returns false when the item was absent, so one call flips membership;
            // id-based equals lets a fresh bean from another load remove the stored one.
            if (!userList.remove(item)) userList.add((Contacts.DataBean.UserBean) item);
        } else {
            if (!departmentList.remove(item)) departmentList.add((Contacts.DataBean.DepartmentBean) item);
        }
    }

    private void notifyChoice() {
        if (listener != null) {
            listener.onAllSelectedChanged(isAllSelected());
            // Counts every chosen entry in the shared lists, including entries from other pages,
            // not just the rows on this page.
            listener.onSelectionChanged(!userList.isEmpty() || !departmentList.isEmpty());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public ChoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceHolder holder, int position) {
        final Map<String, Object> row = rows.get(position);
        final Object item = row.get("data");
        boolean department = item instanceof Contacts.DataBean.DepartmentBean;
        holder.tvName.setText(department ? ((Contacts.DataBean.DepartmentBean) item).getDepName()
                : ((Contacts.DataBean.UserBean) item).getRealName());
        // INVISIBLE keeps the checkbox's space, so names line up whether or not a row can be
        // checked.
        holder.cbChoice.setVisibility(isSelectable(row) ? View.VISIBLE : View.INVISIBLE);
        holder.cbChoice.setChecked(isSelected(item));
        // Only department rows show the next button.
        holder.tvNext.setVisibility(department ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused; on person rows the button is GONE and
        // receives no clicks, so the cast never runs for them.
        holder.tvNext.setOnClickListener(v -> {
            if (listener != null) listener.onDepartmentClick((Contacts.DataBean.DepartmentBean) item);
        });
        // The handler captures this bind's row and item, and asks the holder for its current
        // position only when it refreshes.
        holder.itemView.setOnClickListener(v -> {
            if (!isSelectable(row)) return;
            toggle(item);
            // Redraws only this row; notifyChoice then updates the select-all and selection
            // states.
            notifyItemChanged(holder.getBindingAdapterPosition());
            notifyChoice();
        });
    }

    public static class ChoiceHolder extends RecyclerView.ViewHolder {
        public final CheckBox cbChoice;
        public final TextView tvName;
        public final TextView tvNext;

        public ChoiceHolder(View itemView) {
            super(itemView);
            cbChoice = itemView.findViewById(R.id.cbChoice);
            tvName = itemView.findViewById(R.id.tvName);
            tvNext = itemView.findViewById(R.id.tvNext);
        }
    }
}
