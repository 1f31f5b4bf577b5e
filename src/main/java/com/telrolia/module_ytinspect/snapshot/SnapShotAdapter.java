/*
 * Shows a list of SnapshotQuery.Record rows, each holding a snapshot and its photo paths. setData
 * copies the records in and redraws everything. Each bound row shows the snapshot's time and text
 * fields and the first photo decoded from its file. A tap passes the row's snapshot to the click
 * listener.
 */
package com.telrolia.module_ytinspect.snapshot;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateUtils;
import bean.SnapShotItem;
import repository.SnapshotQuery;

/** The rows of the snapshot list: first photo, time, description and address. */
public class SnapShotAdapter extends RecyclerView.Adapter<SnapShotAdapter.Holder> {

    public interface OnSnapshotClickListener {
        void onSnapshotClick(SnapShotItem item);
    }

    /**
     * Filled only by setData, so later changes to the caller's list are not seen until setData is
     * called again.
     */
    private final List<SnapshotQuery.Record> records = new ArrayList<>();
    private OnSnapshotClickListener listener;

    public void setOnSnapshotClickListener(OnSnapshotClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SnapshotQuery.Record> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_snapshot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SnapshotQuery.Record record = records.get(position);
        // The stored time is read as milliseconds since the epoch by Date.
        holder.time.setText(DateUtils.formatDate(new Date(record.snapshot.time), ""));
        holder.desc.setText(record.snapshot.desc);
        holder.address.setText(record.snapshot.address);
        // A record with no photos sets a null bitmap, which clears whatever a recycled holder last
        // showed.
        holder.photo.setImageBitmap(record.photos.isEmpty() ? null : BitmapFactory.decodeFile(record.photos.get(0)));
        // The listener is read at tap time, so one set after binding still receives the click.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSnapshotClick(record.snapshot);
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the four views once per holder, so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView time;
        final TextView desc;
        final TextView address;

        Holder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.ivPhoto);
            time = itemView.findViewById(R.id.tvTime);
            desc = itemView.findViewById(R.id.tvDesc);
            address = itemView.findViewById(R.id.tvAddress);
        }
    }
}
