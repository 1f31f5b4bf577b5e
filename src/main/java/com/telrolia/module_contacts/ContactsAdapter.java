/*
 * Renders the contacts rows, each a map with an Integer under "type" and a payload under "data".
 * getItemViewType reads the type straight from the map, and onBindViewHolder casts "data" to the
 * bean that type implies. Type 6 rows use the divider layout and every other type shares the
 * contact layout. Only person rows (2) and department rows (4) are clickable, and a click passes
 * the bean and the clicked view to the listener set with setOnItemClickListener.
 */
package com.telrolia.module_contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表：行为 {"type": .., "data": ..}，2 人员，3 部门分类标题，4 部门（带人数），5 总人数，6 分割线。
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.RowHolder> {

    public interface OnItemClickListener {
        void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean, View itemView);

        void onUserClick(Contacts.DataBean.UserBean userBean, View itemView);
    }

    /**
     * setData copies the caller's rows into this list, so later edits to the caller's list stay
     * unseen until setData runs again.
     */
    public final List<Map<String, Object>> data = new ArrayList<>();
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Map<String, Object>> listItems) {
        data.clear();
        data.addAll(listItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This is an unboxing cast: a row with no "type" throws NullPointerException, and a
        // non-Integer type throws ClassCastException.
        return (Integer) data.get(position).get("type");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 6 gets the divider layout; types 2 to 5 and any other value get the contact layout.
        int layout = viewType == 6 ? R.layout.contacts_item_divider : R.layout.contacts_item_contact;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        int type = getItemViewType(position);
        final Object item = data.get(position).get("data");
        // Dividers carry no text, so binding stops here before any holder view is used.
        if (type == 6) {
            return;
        }
        // Holders are recycled across row types, so the click listener and count left by a
        // previous row are cleared first.
        holder.itemView.setOnClickListener(null);
        holder.tvCount.setText("");
        if (type == 2) {
            final Contacts.DataBean.UserBean user = (Contacts.DataBean.UserBean) item;
            holder.tvName.setText(user.getRealName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onUserClick(user, v);
                }
            });
        } else if (type == 3) {
            // Section-title rows ignore their payload and show fixed text.
            holder.tvName.setText("部门");
        } else if (type == 4) {
            final Contacts.DataBean.DepartmentBean department = (Contacts.DataBean.DepartmentBean) item;
            holder.tvName.setText(department.getDepName());
            // For example, a userNum of 12 shows "(12)" after the department name.
            holder.tvCount.setText("(" + department.getUserNum() + ")");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDepartmentClick(department, v);
                }
            });
        } else if (type == 5) {
            // For this row type the payload is the total itself; a payload of 30 shows 共30人.
            holder.tvName.setText("共" + item + "人");
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvCount;

        public RowHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
