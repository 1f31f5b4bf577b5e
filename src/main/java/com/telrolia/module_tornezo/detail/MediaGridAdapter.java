/*
 * Feeds a RecyclerView grid of image and video thumbnails, with an optional add tile after the
 * last item. The item count is the list size, plus one while showAddButton is true. Each
 * position's view type comes from whether it is the slot after the list and, if not, from the
 * item's type field. Binding forwards taps to MediaActionListener. In editable mode a delete
 * removes the item from the shared list and brings the add tile back. Thumbnails are loaded with
 * Glide once the view has its width.
 */
package com.telrolia.module_tornezo.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts each holder according to the view
 * type it recomputes.
 */
public class MediaGridAdapter extends RecyclerView.Adapter {

    /**
     * The list passed in is stored as given, so deletes here change the caller's list, which is
     * also the list handed to the listener.
     */
    public ArrayList<PublishMediaItem> mediaList;
    public boolean editable;
    /**
     * When true, the add tile sits at position mediaList.size(), one past the last media item.
     */
    public boolean showAddButton;

    public interface MediaActionListener {
        void onAddClick();

        void onMediaRemoved(int mediaType, int position, String path, List<PublishMediaItem> mediaList);

        void onMediaClicked(int mediaType, int position, List<PublishMediaItem> mediaList);
    }

    public MediaActionListener listener;

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView deleteView;
        public ImageView thumbView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.x);
            thumbView = itemView.findViewById(R.id.z);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView addView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.v);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView deleteView;
        public ImageView thumbView;
        public ImageView playView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.x);
            thumbView = itemView.findViewById(R.id.z);
            playView = itemView.findViewById(R.id.y);
        }
    }

    public MediaGridAdapter(ArrayList<PublishMediaItem> mediaList, boolean editable, boolean showAddButton) {
        // A null list becomes an empty one, so getItemViewType can safely call size() on a fresh
        // adapter.
        this.mediaList = mediaList == null ? new ArrayList<PublishMediaItem>() : mediaList;
        this.editable = editable;
        this.showAddButton = showAddButton;
    }

    /**
     * The list must be non-null, because size() is called on it directly.
     */
    public void setMediaList(ArrayList<PublishMediaItem> mediaList) {
        this.mediaList = mediaList;
        // Exactly nine items hide the add tile. Nothing here sets it back to true except a delete.
        if (mediaList.size() == 9) {
            this.showAddButton = false;
        }
        notifyDataSetChanged();
    }

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With 4 items, the count is 5 when the add tile is shown and 4 when it is hidden.
        int size = (mediaList == null ? 0 : mediaList.size()) + 1;
        return (showAddButton ? size : size - 1);
    }

    // 0 = add button, 1 = image, 2 = video
    @Override
    public int getItemViewType(int position) {
        // Position size is the add tile. An item whose type is 1 gets video view type 2, and any
        // other type is treated as an image (1). For example, with 3 items and the add tile shown,
        // positions 0–2 map to media and position 3 returns 0.
        if (position == mediaList.size()) {
            return 0;
        } else if (mediaList.get(position).type == 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final PublishMediaItem item = mediaList.get(position);
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            if (editable) {
                imageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because earlier removals shift items,
                        // so the position given to onBindViewHolder may be stale. NO_POSITION
                        // means the holder is no longer bound.
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The flag is captured before showAddButton is forced true. This way the
                        // tile's insertion is reported only if it was hidden. For example, with
                        // nine items and the tile hidden, one delete leaves eight, and the tile is
                        // inserted at position 8.
                        boolean addWasHidden = !showAddButton;
                        mediaList.remove(adapterPosition);
                        showAddButton = true;
                        notifyItemRemoved(adapterPosition);
                        if (addWasHidden) {
                            notifyItemInserted(mediaList.size());
                        }
                        if (listener != null) {
                            // The listener receives the removed position and the list after the
                            // item has been removed.
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, mediaList);
                        }
                    }
                });
            } else {
                imageHolder.deleteView.setVisibility(View.GONE);
            }
            // The load is posted so it runs after layout, when getWidth is non-zero.
            // override(size) asks Glide for a square bitmap of that width, and centerCrop fills
            // it.
            imageHolder.thumbView.post(new Runnable() {
                @Override
                public void run() {
                    int size = imageHolder.thumbView.getWidth();
                    // Glide.with(view) ties the request to that view's lifecycle.
                    Glide.with(holder.itemView)
                            .load(item.path)
                            .override(size)
                            .centerCrop()
                            .into(imageHolder.thumbView);
                }
            });
            imageHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition gives the position as currently drawn, which indexes
                        // mediaList for the tap.
                        listener.onMediaClicked(item.type, holder.getLayoutPosition(), mediaList);
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {
            final PublishMediaItem item = mediaList.get(position);
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            if (editable) {
                videoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        boolean addWasHidden = !showAddButton;
                        mediaList.remove(adapterPosition);
                        showAddButton = true;
                        notifyItemRemoved(adapterPosition);
                        if (addWasHidden) {
                            notifyItemInserted(mediaList.size());
                        }
                        if (listener != null) {
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, mediaList);
                        }
                    }
                });
            } else {
                videoHolder.deleteView.setVisibility(View.GONE);
            }

            // For videos, opening goes through the play icon; the thumbnail itself has no click
            // handler here.
            videoHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMediaClicked(item.type, holder.getLayoutPosition(), mediaList);
                    }
                }
            });

            videoHolder.thumbView.post(new Runnable() {
                @Override
                public void run() {
                    int size = videoHolder.thumbView.getWidth();
                    Glide.with(holder.itemView)
                            .load(item.path)
                            .override(size)
                            .centerCrop()
                            .into(videoHolder.thumbView);
                }
            });
        } else {
            AddViewHolder addHolder = (AddViewHolder) holder;
            // This tile only exists while showAddButton is true, because getItemCount leaves its
            // slot out otherwise.
            addHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 uses the video layout with a play icon, 0 uses the add tile, and anything
        // else uses the image layout.
        if (viewType == 2) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v, parent, false));
        } else if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.t, parent, false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u, parent, false));
        }
    }
}
