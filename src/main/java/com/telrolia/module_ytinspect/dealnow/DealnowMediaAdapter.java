/*
 * Shows photo and video items as a RecyclerView grid, with an optional add cell after the last
 * item. The adapter keeps its own list, filled from the constructor or the add and set methods,
 * and hands out that same list through getItems and to the listener on clicks. Taps on the add
 * cell go to onAddClick, and taps on an item go to onMediaClick with the item's type as the action
 * type. Delete taps remove the item inside the adapter without telling the listener.
 */
package com.telrolia.module_ytinspect.dealnow;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of photos and videos (type 0 photo, 1 video). When editable each cell can be removed; when
 * addable a last cell asks for more.
 */
public class DealnowMediaAdapter extends RecyclerView.Adapter<DealnowMediaAdapter.Holder> {
    public interface MediaActionListener {
        void onAddClick();

        void onMediaClick(int actionType, int position, List<PublishMediaItem> mediaList);

        void onMediaAction(int actionType, int position, String desc, List<PublishMediaItem> mediaList);
    }

    /**
     * This is the adapter's own copy of the given items. getItems and onMediaClick hand out this
     * same list, so changes a caller makes to it show in the grid after the next notify.
     */
    private final ArrayList<PublishMediaItem> items = new ArrayList<>();
    private final boolean editable;
    private final boolean addable;
    private MediaActionListener listener;

    public DealnowMediaAdapter(List<PublishMediaItem> items, boolean editable, boolean addable) {
        // A null list starts the grid empty.
        if (items != null) {
            this.items.addAll(items);
        }
        this.editable = editable;
        this.addable = addable;
    }

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    public void addItem(PublishMediaItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<PublishMediaItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<PublishMediaItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<PublishMediaItem> getItems() {
        return items;
    }

    protected void onAdd() {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    protected void onItemClick(int position) {
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onMediaClick(items.get(position).type, position, items);
        }
    }

    @Override
    public int getItemCount() {
        // The extra count makes position items.size() the add cell; when addable is false that
        // position never exists.
        return items.size() + (addable ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == items.size()) {
            holder.photo.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onAdd());
            return;
        }
        PublishMediaItem item = items.get(position);
        // A video shows its thumbnail and a photo its file; a null path leaves the cell without an
        // image.
        String shown = item.type == 1 ? item.thumbImagePath : item.path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 4000 x 3000 photo loads as 1000 x 750, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        holder.photo.setImageBitmap(shown == null ? null : BitmapFactory.decodeFile(shown, options));
        // Visibility is set on every bind because holders are recycled between the add cell and
        // item cells.
        holder.delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time because earlier removals shift positions after
            // this bind. NO_POSITION means the cell is being removed or laid out again, so nothing
            // is removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            items.remove(pos);
            // A full refresh rebinds every cell, so later items and the add cell each move up by
            // one.
            notifyDataSetChanged();
        });
        // The click also reads the current position, and onItemClick ignores NO_POSITION.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.ivPhoto);
            delete = view.findViewById(R.id.ivDelete);
        }
    }
}
