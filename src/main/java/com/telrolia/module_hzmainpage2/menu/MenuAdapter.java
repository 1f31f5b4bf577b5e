/*
 * Binds a list of menu entries to a RecyclerView, inflating one item_menu row per entry, setting
 * the entry's name as text and loading its icon URL into the image with Glide. The list is held by
 * reference and replaced through setItems, which rebinds every row. A click on a row goes to the
 * single stored listener, together with the entry bound to that row. A null list counts as zero
 * items.
 */
package com.telrolia.module_hzmainpage2.menu;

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

    public List<MenusBean.DataBean> items;
    public OnMenuClickListener listener;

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
        // position comes from RecyclerView and is below getItemCount, so items is non-null and the
        // index is valid here.
        MenusBean.DataBean dataBean = items.get(position);
        holder.titleView.setText(dataBean.getName());
        Glide.with(holder.itemView).load(dataBean.getIconUrl()).into(holder.iconView);
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still gets clicks; dataBean is the entry captured when this row was last
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(dataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so RecyclerView never calls onBindViewHolder and items.get
        // is never reached with null.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows without computing a diff.
     */
    public void setItems(List<MenusBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the icon and name views once per inflated row, so each bind only sets their
     * content.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_menu_icon);
            titleView = itemView.findViewById(R.id.tv_menu_name);
        }
    }

    /**
     * Passed in through MenuView.setData; it receives the entry of the row that was tapped.
     */
    public interface OnMenuClickListener {
        void onItemClick(MenusBean.DataBean bean);
    }
}
