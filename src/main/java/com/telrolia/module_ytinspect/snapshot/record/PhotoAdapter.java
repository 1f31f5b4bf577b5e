/*
 * Keeps its own list of photo paths and shows them as cells, plus one trailing add cell when
 * canAdd is set. Every change to the list goes through changed: setPhotos, addPhotos, addPhoto or
 * a delete tap. changed redraws all cells and tells the listener the new count, the last path
 * added (null for a replace or a delete) and the list itself.
 */
package com.telrolia.module_ytinspect.snapshot.record;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of a snapshot's photos. With canAdd the last cell takes a new photo; with canDelete each
 * photo has a remove button.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public interface OnPhotoListener {
        void onAddClick();

        void onPhotoListChanged(int currentCount, String lastAdd, List<String> photos);

        void onPhotoClick(int position, List<String> all);
    }

    /**
     * Filled from the constructor argument with addAll, so the caller's list is not edited.
     */
    private final List<String> photos = new ArrayList<>();
    private final boolean canAdd;
    private final boolean canDelete;
    private OnPhotoListener listener;

    public PhotoAdapter(List<String> photos, boolean canAdd, boolean canDelete) {
        if (photos != null) {
            this.photos.addAll(photos);
        }
        this.canAdd = canAdd;
        this.canDelete = canDelete;
    }

    public void setOnPhotoListener(OnPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list; changes made through it bypass changed and the redraw.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> list) {
        photos.clear();
        photos.addAll(list);
        changed(null);
    }

    public void addPhotos(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        photos.addAll(list);
        // For example, adding [a, b] to [x] reports a count of 3 and a last path of b.
        changed(list.get(list.size() - 1));
    }

    public void addPhoto(String path) {
        photos.add(path);
        changed(path);
    }

    private void changed(String lastAdd) {
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPhotoListChanged(photos.size(), lastAdd, photos);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With canAdd and three photos, positions 0 to 2 are photos and position 3 is the add
        // cell; without canAdd this index is never bound.
        if (position == photos.size()) {
            holder.photo.setImageResource(R.drawable.module_ytinspect__add_photo);
            // The add cell hides the delete button that a recycled photo cell may have left
            // visible.
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
            return;
        }
        holder.photo.setImageBitmap(BitmapFactory.decodeFile(photos.get(position)));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it stays correct after earlier removals
                // have shifted the cells.
                listener.onPhotoClick(holder.getBindingAdapterPosition(), photos);
            }
        });
        holder.delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer bound, for example because its row was
            // just removed, so the tap is dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Removes by index, so only this cell's entry goes even if another cell has the same
            // path.
            photos.remove(pos);
            changed(null);
        });
    }

    @Override
    public int getItemCount() {
        return photos.size() + (canAdd ? 1 : 0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.ivPhoto);
            delete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
