/*
 * Backs a grid of media items followed by an optional add tile. Positions 0 to size-1 are items:
 * type 1 uses the video holder and every other type uses the image holder. Position size is the
 * add tile, counted only while canAddMore is true. canAddMore becomes false when the list reaches
 * nine and true again after any deletion. Add, delete and tap events go to a single
 * MediaActionListener, and the item list is shared by reference with callers of getItems and
 * setItems.
 */
package com.telrolia.module_tornezo.dealnow;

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
 * 展示媒体的表格适配器，视图类型：0 新增按钮，1 图片，2 视频
 */
public class MediaGridAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference: getItems hands this list out and setItems takes the caller's list, so
     * outside changes appear here without any notify call.
     */
    public ArrayList<PublishMediaItem> mediaItems;
    public MediaActionListener listener;
    public boolean editable;
    /**
     * When false, getItemCount drops the trailing add tile from the grid.
     */
    public boolean canAddMore;

    /**
     * 构造函数
     * @param mediaItems 媒体条目列表
     * @param editable 是否可以删除媒体条目
     * @param canAddMore 是否可以新增条目
     */
    public MediaGridAdapter(ArrayList<PublishMediaItem> mediaItems, boolean editable, boolean canAddMore) {
        // A null argument becomes a fresh empty list, so later code can call size without a null
        // check.
        this.mediaItems = mediaItems == null ? new ArrayList<PublishMediaItem>() : mediaItems;
        this.editable = editable;
        this.canAddMore = canAddMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // View type 2 inflates the video cell, 0 the add tile, and anything else the image cell,
        // matching getItemViewType.
        if (viewType == 2) {
            viewHolder = new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v, parent, false));
        } else if (viewType == 0) {
            viewHolder = new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.t, parent, false));
        } else {
            viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.u, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 1) {
            final PublishMediaItem item = mediaItems.get(position);
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // 删除图片
            if (editable) {
                imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind time,
                        // because earlier removals shift rows; NO_POSITION during a pending layout
                        // update is ignored.
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Records whether the add tile was hidden before this removal. Once an
                        // item is gone the list is below nine, so the tile comes back at the new
                        // end. For example, 9 items with no tile become 8 items with the tile at
                        // position 8: notifyItemRemoved(3), then notifyItemInserted(8).
                        boolean addWasHidden = !canAddMore;
                        mediaItems.remove(adapterPosition);
                        canAddMore = true;
                        notifyItemRemoved(adapterPosition);
                        if (addWasHidden) {
                            notifyItemInserted(mediaItems.size());
                        }
                        if (listener != null) {
                            // The listener gets the list after the removal, while item still
                            // refers to the element that was removed.
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, mediaItems);
                        }
                    }
                });
            } else {
                imageHolder.deleteButton.setVisibility(View.GONE);
            }

            // Posting waits until the cell is laid out, so getWidth returns the measured size used
            // as Glide's square target size.
            imageHolder.thumbnail.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(holder.itemView)
                            .load(item.path)
                            .override(imageHolder.thumbnail.getWidth())
                            .centerCrop()
                            .into(imageHolder.thumbnail);
                }
            });

            // 图片预览
            imageHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is used directly as the index into mediaItems, which
                        // holds because items occupy positions 0 to size-1.
                        listener.onMediaClick(item.type, holder.getLayoutPosition(), mediaItems);
                    }
                }
            });

        } else if (getItemViewType(position) == 2) {
            final PublishMediaItem item = mediaItems.get(position);
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;

            if (editable) {
                // 删除视频
                videoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same removal and tile-restore sequence as the image branch.
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        boolean addWasHidden = !canAddMore;
                        mediaItems.remove(adapterPosition);
                        canAddMore = true;
                        notifyItemRemoved(adapterPosition);
                        if (addWasHidden) {
                            notifyItemInserted(mediaItems.size());
                        }
                        if (listener != null) {
                            listener.onMediaRemoved(item.type, adapterPosition, item.path, mediaItems);
                        }
                    }
                });
            } else {
                videoHolder.deleteButton.setVisibility(View.GONE);
            }

            // 视频播放
            videoHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the play button forwards a tap for videos; the thumbnail has no
                        // click listener in this branch.
                        listener.onMediaClick(item.type, holder.getLayoutPosition(), mediaItems);
                    }
                }
            });

            videoHolder.thumbnail.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(holder.itemView)
                            .load(item.path)
                            .override(videoHolder.thumbnail.getWidth())
                            .centerCrop()
                            .into(videoHolder.thumbnail);
                }
            });

        } else {
            // 新增媒体条目
            ((AddViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    public void addItem(PublishMediaItem item) {
        // Items past nine are silently dropped.
        if (mediaItems.size() < 9) {
            mediaItems.add(item);
            notifyItemInserted(mediaItems.size() - 1);
        }

        // Reaching nine hides the add tile. For example, with 8 items the add inserts at position
        // 8, pushing the tile to 9, and then a full refresh removes the tile. If the list was
        // already at nine, the refresh still runs.
        if (mediaItems.size() == 9) {
            canAddMore = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the path of every item, whatever its type.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        if (mediaItems.size() == 0) {
            return imagePaths;
        }
        for (int i = 0; i < mediaItems.size(); i++) {
            imagePaths.add(mediaItems.get(i).path);
        }
        return imagePaths;
    }

    /**
     * 获取全部条目
     * @return 条目列表
     */
    public ArrayList<PublishMediaItem> getItems() {
        return mediaItems;
    }

    /**
     * 设置列表
     */
    public void setItems(ArrayList<PublishMediaItem> items) {
        this.mediaItems = items;
        // Only a list of exactly nine hides the tile; any other size leaves canAddMore unchanged.
        if (items.size() == 9) {
            canAddMore = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Items plus one tile, minus the tile when canAddMore is false. For example, 4 items with
        // the tile gives 5, and 9 items without it gives 9.
        int count = 1;
        if (mediaItems != null) count += mediaItems.size();
        if (!canAddMore) count -= 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last item is the add tile; only type 1 maps to the video view
        // type.
        if (position == mediaItems.size()) return 0;
        return mediaItems.get(position).type == 1 ? 2 : 1;
    }

    /**
     * 监听
     * @param listener 媒体项目监听者
     */
    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    /**
     * 定义媒体项目监听
     */
    public interface MediaActionListener {

        /**
         * 删除事件
         * @param mediaType 删除的媒体类型
         * @param index 删除的媒体项目的位置
         * @param filePath 文件路径
         * @param currentItems 目前仍然存在的媒体项目
         */
        void onMediaRemoved(int mediaType, int index, String filePath, List<PublishMediaItem> currentItems);

        /**
         * 点击媒体条目
         * @param mediaType 媒体类型
         * @param index 点击的媒体项目的位置
         * @param currentItems 当前的媒体项目
         */
        void onMediaClick(int mediaType, int index, List<PublishMediaItem> currentItems);

        /**
         * 点击新增条目
         */
        void onAddClick();
    }

    /**
     * 定义图片类型条目的view holder
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Image and video cells share the same ids for the delete button and thumbnail, so
            // both layouts must define them.
            deleteButton = itemView.findViewById(R.id.x);
            thumbnail = itemView.findViewById(R.id.z);
        }
    }

    /**
     * 定义视频类型条目的view holder
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView playButton;
        public ImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.x);
            thumbnail = itemView.findViewById(R.id.z);
            playButton = itemView.findViewById(R.id.y);
        }
    }

    /**
     * 新增条目的view holder
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.v);
        }
    }
}
