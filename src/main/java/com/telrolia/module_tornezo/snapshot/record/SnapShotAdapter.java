/*
 * Shows up to nine photo paths in a RecyclerView, with an optional trailing "add" tile. Item
 * positions 0..size-1 are photos (view type 0), and position size is the add tile (view type 1),
 * which is counted only while showAddItem is true. addPhoto, setPhotos and the per-item delete
 * button all change the shared photos list and showAddItem together, then send the matching notify
 * calls. User actions go back to the host through OnPhotoActionListener.
 */
package com.telrolia.module_tornezo.snapshot.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SnapShotAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, shared by reference: getPhotos returns it and the listener receives it, so
     * callers see later edits.
     */
    public ArrayList<String> photos;
    public boolean deletable, showAddItem;
    public OnPhotoActionListener listener;

    /**
     * 照片列表Adapter
     *
     * @param photos     初始照片列表
     * @param deletable  照片是否可删除
     * @param addEnabled 是否有添加按钮
     */
    public SnapShotAdapter(ArrayList<String> photos, boolean deletable, boolean addEnabled) {
        this.photos = photos == null ? new ArrayList<>() : photos;
        this.deletable = deletable;
        this.showAddItem = addEnabled;
    }

    /**
     * Linear scan with equals, so addPhoto ignores a path that is already present.
     */
    private boolean containsPhoto(String path) {
        final int photoSize = photos.size();
        for (int i = 0; i < photoSize; i++) {
            if (photos.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A path is appended only if it is new and fewer than nine are held. The size check after that
     * runs even when nothing was added. On reaching exactly nine, the add tile is hidden and the
     * whole list is refreshed, because the tile's row disappears.
     */
    public void addPhoto(String path) {
        if (!containsPhoto(path) && photos.size() < 9) {
            photos.add(path);
            notifyItemInserted(photos.size() - 1);
        }
        if (photos.size() == 9) {
            showAddItem = false;
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the add tile. For example, 3 photos give 4 items with the tile shown,
        // and 3 with it hidden.
        int size = 1;
        if (photos != null) {
            size += photos.size();
        }
        return !showAddItem ? size - 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is always the last slot, just past the final photo, so index == size picks
        // it out.
        if (position == photos.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * 重新设置列表
     */
    public void setPhotos(ArrayList<String> photos) {
        // Replaces the list wholesale. The add tile is hidden when exactly nine paths arrive, and
        // otherwise showAddItem keeps its current value.
        this.photos = photos != null ? photos : new ArrayList<>();
        if (this.photos.size() == 9) {
            showAddItem = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The path is captured at bind time, so the delete callback reports the path that was
            // shown even after positions shift.
            final String path = photos.get(position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (deletable) {
                photoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current layout position is read at click time rather than using the
                        // bound position, since earlier deletions move items up without rebinding
                        // this holder.
                        final int removedPosition = holder.getLayoutPosition();
                        photos.remove(removedPosition);
                        // Removing any photo drops below nine, so the add tile must show. If it
                        // was hidden, it is re-inserted at the new last index (photos.size())
                        // after the removal notice.
                        final boolean addWasHidden = !showAddItem;
                        showAddItem = true;
                        notifyItemRemoved(removedPosition);
                        if (addWasHidden) {
                            notifyItemInserted(photos.size());
                        }
                        if (listener != null) {
                            listener.onPhotosChanged(holder.getLayoutPosition(), path, photos);
                        }
                    }
                });
            } else {
                // Recycled holders are not reset here; the button is only hidden when deletion is
                // off.
                photoViewHolder.deleteButton.setVisibility(View.GONE);
            }
            Glide.with(holder.itemView)
                    .load(path)
                    .centerCrop()
                    .into(photoViewHolder.photoImage);
            photoViewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time so the preview opens at the photo's
                        // current index.
                        listener.onPhotoClick(holder.getLayoutPosition(), photos);
                    }
                }
            });
        } else {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the photo cell with its delete and image views; any other type inflates
        // the add tile.
        if (viewType == 0) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.w, parent, false));
        }
        return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.t, parent, false));
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton, photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.x);
            photoImage = itemView.findViewById(R.id.z);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public ImageView addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.v);
        }
    }

    /**
     * onPhotosChanged fires after a deletion with the removed path and the already-updated list.
     * onPhotoClick passes the adapter's own list.
     */
    public interface OnPhotoActionListener {
        void onAddClick();

        void onPhotosChanged(int deletePosition, String removedPath, List<String> photos);

        void onPhotoClick(int clickPosition, List<String> photos);
    }
}
