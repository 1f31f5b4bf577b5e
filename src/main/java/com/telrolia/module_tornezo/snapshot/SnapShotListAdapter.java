/*
 * Binds a list of SnapshotItem objects to rows that show the snapshot's description, address,
 * formatted time and a photo loaded with Glide. setData swaps in a new list reference and rebinds
 * every row. A null list counts as zero rows. When a listener is set, a row tap passes the
 * underlying SnapShot entity to it.
 */
package com.telrolia.module_tornezo.snapshot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.inspect.SnapshotHelper;

import com.telrolia.module_tornezo.R;

import app.util.DateUtils;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.SnapShot;

public class SnapShotListAdapter extends RecyclerView.Adapter<SnapShotListAdapter.SnapShotViewHolder> {

    /**
     * This is optional. Rows bound while it is null get no click handler, so it must be set before
     * the first bind to make rows clickable.
     */
    public SnapShotClickListener listener;

    /**
     * This stays null until setData is called, and is shared with the caller rather than copied.
     */
    public List<SnapshotHelper.SnapshotItem> snapShots;

    @NonNull
    @Override
    public SnapShotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z, parent, false);
        return new SnapShotViewHolder(view);
    }

    public void setListener(SnapShotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SnapShotViewHolder holder, final int position) {
        // The title shows the snapshot's desc, and the subtitle below shows its addr.
        holder.titleView.setText(snapShots.get(position).snapshot.desc);
        holder.subtitleView.setText(snapShots.get(position).snapshot.addr);
        // The stored time goes into the Date constructor, so it is read as milliseconds since the
        // epoch.
        holder.dateView.setText(DateUtils.format(new Date(snapShots.get(position).snapshot.time), ""));
        // Glide is tied to the row view, so the load follows that view's lifecycle. centerCrop
        // fills the cover image.
        Glide.with(holder.itemView).load(snapShots.get(position).photoPath).centerCrop().into(holder.cover);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the position captured when the row was bound. setData always
                    // triggers a full rebind, so each row's handler is refreshed with its current
                    // position.
                    listener.onSnapShotClick(snapShots.get(position).snapshot);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before setData, snapShots is null, and the list reports zero rows instead of failing.
        return snapShots == null ? 0 : snapShots.size();
    }


    public void setData(List<SnapshotHelper.SnapshotItem> snapShot) {
        snapShots = snapShot;
        notifyDataSetChanged();
    }

    /**
     * Caches the four views of a row so that binding does not repeat the findViewById lookups.
     */
    public class SnapShotViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView titleView;
        public TextView dateView;
        public TextView subtitleView;

        public SnapShotViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.F);
            titleView = itemView.findViewById(R.id.B0);
            subtitleView = itemView.findViewById(R.id.i0);
            dateView = itemView.findViewById(R.id.A0);
        }
    }

    /**
     * The callback receives the stored SnapShot entity, not the wrapping SnapshotItem, so the
     * receiver can reach fields such as its id.
     */
    public interface SnapShotClickListener {
        void onSnapShotClick(SnapShot snapShot);
    }
}
