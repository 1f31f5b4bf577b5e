/*
 * Adapts a list of menu entries to RecyclerView rows, each holding a name and an icon that Glide
 * loads from a URL. A click passes the bound entry to the registered OnMenuClickListener. The list
 * is kept by reference, and setItems swaps it and refreshes every row.
 */
package com.telrolia.module_hezhangmainpage.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Either the list or the listener may be null; getItemCount and the click handler both check
     * for it.
     */
    public List<MenusBean.DataBean> items;
    public OnMenuClickListener listener;

    public void setItems(List<MenusBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public MenuAdapter(List<MenusBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The listener captures the entry bound at this position, and each bind installs a new
        // listener, so a recycled holder never reports the entry it showed before.
        final MenusBean.DataBean item = items.get(position);
        holder.nameView.setText(item.getName());
        // Glide ties the request to the row view, and loading into the same ImageView replaces any
        // earlier request still running for it.
        Glide.with(holder.itemView).load(item.getIconUrl())
                .into(holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks; with none set, clicks are ignored.
                if (null != listener) {
                    listener.onMenuClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenusBean.DataBean item);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_menu_icon);
            nameView = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
