/*
 * Shows cached patrols as rows from a list of RecordItem, each carrying a record and a distance. A
 * row tap passes the record's id to openDetail. The delete button only reports the record and its
 * current position; the caller removes the row afterwards with removeItem.
 */
package com.telrolia.module_ytinspect.start.cache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateUtils;
import entity.InspectRecord;
import repository.InspectRecordRequest;

/** The cached patrols: a click opens one, its delete button asks to remove it. */
public class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.Holder> {

    public interface OnItemActionListener {
        void openDetail(String localInspectId);

        void onDeleteClicked(InspectRecord inspect, int position);
    }

    private final List<InspectRecordRequest.RecordItem> items = new ArrayList<>();
    private OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every row and redraws the whole list.
     */
    public void setData(List<InspectRecordRequest.RecordItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        // Only the removed row is animated out; the rows after it move up one position.
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        InspectRecordRequest.RecordItem item = items.get(position);
        holder.titleView.setText(item.record.title);
        // startTime is read as milliseconds since the epoch.
        holder.timeView.setText(DateUtils.formatDate(new Date(item.record.startTime), "yyyy-MM-dd HH:mm"));
        // The distance is divided by 1000 and shown with two decimals, e.g. 1234 becomes "1.23km"
        // and 500 becomes "0.50km".
        holder.distanceView.setText(new DecimalFormat("#0.00").format(item.distance / 1000.0) + "km");
        // The listener is used without a null check, so it must be set before the rows can be
        // tapped.
        holder.itemView.setOnClickListener(v -> listener.openDetail(item.record.id));
        // The position is read at tap time, so it matches what removeItem expects even after
        // earlier removals have shifted the rows.
        holder.deleteView.setOnClickListener(v -> listener.onDeleteClicked(item.record, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;
        final TextView distanceView;
        final View deleteView;

        Holder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            timeView = itemView.findViewById(R.id.tvTime);
            distanceView = itemView.findViewById(R.id.tvDistance);
            deleteView = itemView.findViewById(R.id.tvDelete);
        }
    }
}
