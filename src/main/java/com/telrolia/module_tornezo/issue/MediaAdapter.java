/*
 * RecyclerView adapter for the media grid: image and video tiles built from a list of
 * PublishMediaItem, plus an optional trailing add tile. Positions 0 to items.size()-1 map to items
 * and position items.size() is the add tile, which is counted only while showAddButton is true.
 * addItem stops at nine items and hides the add tile once the list is full, and deleting a tile
 * shows it again. Taps on tiles, the add tile and delete buttons are forwarded to a
 * MediaActionListener, which IssueActivity implements.
 */
package com.telrolia.module_tornezo.issue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体展示适配器（添加、图片、视频）
 */
public class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Returned directly by getItemList, so callers share this list with the adapter; a null list
     * passed to the constructor is replaced by an empty one.
     */
    public ArrayList<PublishMediaItem> items;
    public MediaAdapter.MediaActionListener listener;

    /**
     * editable shows the delete buttons; showAddButton decides whether the trailing add tile is
     * counted.
     */
    public boolean editable;
    public boolean showAddButton;

    public interface MediaActionListener {
        void onAddClick();

        void onMediaRemoved(int mediaType, int position, String mediaPath, List<PublishMediaItem> items);

        void onMediaClicked(int mediaType, int position, List<PublishMediaItem> items);
    }

    public MediaAdapter(ArrayList<PublishMediaItem> items, boolean editable, boolean showAddButton) {
        // The given list is used as is, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        this.editable = editable;
        this.showAddButton = showAddButton;
    }

    public void addItem(PublishMediaItem item) {
        // Nine is the cap: at nine items the add is ignored.
        if (items.size() < 9) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }

        // Reaching nine drops the add tile; e.g. eight items plus one gives nine, and the count
        // goes from ten (with add tile) to nine, hence the full refresh.
        if (items.size() == 9) {
            showAddButton = false;
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();

        if (items.size() == 0) {
            return paths;
        }

        for (int i = 0; i < items.size(); i++) {
            paths.add(items.get(i).path);
        }

        return paths;
    }

    public ArrayList<PublishMediaItem> getItemList() {
        return this.items;
    }

    public void setItems(ArrayList<PublishMediaItem> items) {
        // Replaces the list wholesale; the add tile is hidden only at exactly nine items and is
        // not re-shown here.
        this.items = items;

        if (items.size() == 9) {
            showAddButton = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Items plus one add slot, minus that slot while the add tile is hidden; e.g. 3 items with
        // add shown gives 4.
        int totalSize = items == null ? 1 : (1 + items.size());
        return !showAddButton ? totalSize - 1 : totalSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last item is the add tile (type 0); videos are type 2 and
        // everything else renders as an image (type 1).
        if (position == items.size()) {
            return 0;
        }

        if (items.get(position).type == 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 2) {
            holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v, parent, false));
        } else if (viewType == 0) {
            holder = new MediaAdapter.AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.t, parent, false));
        } else {
            holder = new MediaAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {

            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            final PublishMediaItem item = (PublishMediaItem) items.get(position);

            if (editable) {
                imageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The live adapter position is used because the bound position goes stale
                        // after earlier removals; NO_POSITION means the holder is already being
                        // removed.
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        boolean addWasHidden = !showAddButton;
                        items.remove(adapterPosition);
                        // Removing from a full grid re-shows the add tile; e.g. with 9 items,
                        // removing one leaves 8 and the add tile is inserted at position 8.
                        showAddButton = true;
                        notifyItemRemoved(adapterPosition);
                        if (addWasHidden) {
                            notifyItemInserted(items.size());
                        }

                        if (listener != null) {
                            // The listener receives the item's type and path captured at bind time
                            // and the list after removal.
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, items);
                        }
                    }
                });
            } else {
                imageHolder.deleteView.setVisibility(View.GONE);
            }

            // Posted so the view has been laid out and getWidth is non-zero when it sizes the
            // Glide request.
            imageHolder.thumbView.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(holder.itemView).load(item.path).override(imageHolder.thumbView.getWidth()).centerCrop().into(imageHolder.thumbView);
                }
            });

            imageHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Layout position is what the user sees, and the listener indexes items
                        // with it.
                        listener.onMediaClicked(item.type, holder.getLayoutPosition(), items);
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {

            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final PublishMediaItem item = (PublishMediaItem) items.get(position);

            if (editable) {
                videoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        boolean addWasHidden = !showAddButton;
                        items.remove(adapterPosition);
                        showAddButton = true;

                        notifyItemRemoved(adapterPosition);
                        // Same add-tile restore as for images: inserted at the new end only if the
                        // list had been full.
                        if (addWasHidden) {
                            notifyItemInserted(items.size());
                        }

                        if (listener != null) {
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, items);
                        }
                    }
                });
            } else {
                videoHolder.deleteView.setVisibility(View.GONE);
            }

            videoHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMediaClicked(item.type, holder.getLayoutPosition(), items);
                    }
                }
            });

            videoHolder.thumbView.post(new Runnable() {
                @Override
                public void run() {
                    // Glide loads the video's path into the thumbnail view, sized to its laid-out
                    // width like the images.
                    Glide.with(holder.itemView).load(item.path).override(videoHolder.thumbView.getWidth()).centerCrop().into(videoHolder.thumbView);
                }
            });
        } else {

            MediaAdapter.AddViewHolder addHolder = (MediaAdapter.AddViewHolder) holder;
            addHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The add tile only signals the listener; adding the item is left to the
                        // listener.
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * 设置MediaActionListener
     */
    public void setListener(MediaAdapter.MediaActionListener listener) {
        this.listener = listener;
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView addView;

        public AddViewHolder(View itemView) {
            super(itemView);

            addView = itemView.findViewById(R.id.v);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteView;
        public ImageView thumbView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.x);
            thumbView = itemView.findViewById(R.id.z);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteView;
        public ImageView thumbView;
        public ImageView playView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.x);
            thumbView = itemView.findViewById(R.id.z);
            playView = itemView.findViewById(R.id.y);
        }
    }
}
