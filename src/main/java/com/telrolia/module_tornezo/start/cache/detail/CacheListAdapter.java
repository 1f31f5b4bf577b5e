/*
 * Shows a record's snapshots as a numbered list with each snapshot's description and formatted
 * time, and forwards a tap on a row to an optional listener. setItems swaps in a new list and
 * redraws every row. A null list shows zero rows.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;

import app.util.DateUtils;

import java.util.Date;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.SnapShot;

public class CacheListAdapter extends RecyclerView.Adapter<CacheListAdapter.ListViewHolder> {
    public List<SnapShot> items;

    public ListClickListener clickListener;

    /**
     * Finds the four text views of one row. This adapter fills index, title and time.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView;
        public TextView titleView;
        public TextView timeView;
        public TextView tagsView;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.i0);
            timeView = itemView.findViewById(R.id.A0);
            tagsView = itemView.findViewById(R.id.C0);
            indexView = itemView.findViewById(R.id.p0);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s, parent, false);
        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).desc);
        // time is read as epoch milliseconds and shown like "2020.01.31 14:05".
        holder.timeView.setText(DateUtils.format(new Date(items.get(position).time), "yyyy.MM.dd HH:mm"));
        // Numbering is 1-based: position 0 shows "1".
        holder.indexView.setText((position + 1) + "");
        // The listener is checked at bind time. If it is set after rows are already bound, those
        // rows get no click handler until they are rebound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the snapshot up in the current list at click time, using the position
                    // captured at bind.
                    clickListener.onItemClick(items.get(position));
                }
            });
        }
    }

    public void setItems(List<SnapShot> items) {
        // Keeps the caller's list reference and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(ListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Null items count as an empty list.
        if (items == null) return 0;
        return items.size();
    }

    public interface ListClickListener {
        void onItemClick(SnapShot snapShot);
    }
}
