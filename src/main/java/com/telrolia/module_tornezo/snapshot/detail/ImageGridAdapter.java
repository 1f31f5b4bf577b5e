/*
 * Shows a grid of image paths with an optional trailing "add" cell. View type 0 is an image and
 * type 1 is the add cell, which sits at index images.size(). When editable, each image gets a
 * delete button, and removing an image makes the add cell visible again. The adapter removes items
 * from the same list object it was handed, so the caller's list shrinks too. The listener receives
 * add clicks, removals along with the remaining list, and image clicks along with the whole list.
 */
package com.telrolia.module_tornezo.snapshot.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter uses the raw holder type, so binding casts each holder according to getItemViewType.
 */
public class ImageGridAdapter extends RecyclerView.Adapter {

    public ImageGridListener listener;

    /**
     * After the constructor or setImages, this is never null, because a null argument is replaced
     * by an empty list.
     */
    public ArrayList<String> images;

    /**
     * When true, getItemCount reports one extra cell past the last image for the add button.
     */
    public boolean showAddItem;

    public boolean editable;

    public ImageGridAdapter(ArrayList<String> images, boolean editable, boolean showAddItem) {
        if (images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
        this.editable = editable;
        this.showAddItem = showAddItem;
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    /**
     * setImages can only turn the add cell off, never on. For example, an adapter built with
     * showAddItem false keeps it hidden after setImages with 3 paths.
     */
    public void setImages(ArrayList<String> images) {
        if (images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
        // 图片已满 9 张时不再显示添加项.
        if (this.images.size() == 9) {
            showAddItem = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = images == null ? 0 : images.size();
        // For example, 4 images with the add cell make 5 cells: 4 images plus 1 add cell.
        return showAddItem ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 images, positions 0 to 3 are images and position 4 is the add cell. When
        // showAddItem is false, position 4 is never requested.
        if (position == images.size()) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {
            // 图片元素.
            final String image = images.get(position);
            // Type 0 holders are always created as ImageItemViewHolder in onCreateViewHolder, so
            // this cast matches.
            ImageItemViewHolder imageItemViewHolder = (ImageItemViewHolder) holder;

            if (editable) {
                imageItemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is recorded before the change, because showAddItem is forced
                        // to true below.
                        boolean addWasHidden = !showAddItem;
                        // The index is read at click time from the holder, not from the bind-time
                        // position, because earlier removals shift items without rebinding.
                        images.remove(holder.getLayoutPosition());
                        // After a removal the grid is below its limit, so the add cell is always
                        // shown. If it was hidden before, it is announced as inserted at the new
                        // end index, images.size(); for example, after going from 9 images to 8,
                        // that index is 8.
                        showAddItem = true;
                        notifyItemRemoved(holder.getLayoutPosition());
                        if (addWasHidden) {
                            notifyItemInserted(images.size());
                        }
                        if (listener != null) {
                            // The removed path is the one captured at bind time, and the list
                            // passed is the live, already-shortened list.
                            listener.onImageRemoved(holder.getLayoutPosition(), image, images);
                        }
                    }
                });
            } else {
                // In read-only mode the delete control is hidden and gets no handler.
                imageItemViewHolder.deleteButton.setVisibility(View.GONE);
            }

            Glide.with(holder.itemView).load(image).centerCrop().into(imageItemViewHolder.imageView);

            imageItemViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The full live list is passed along with the index, so the receiver can
                        // page through every image.
                        listener.onImageClick(holder.getLayoutPosition(), images);
                    }
                }
            });

        } else {
            AddItemViewHolder addItemViewHolder = (AddItemViewHolder) holder;
            addItemViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 点击添加.
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 0 inflates the add cell layout.
        if (viewType == 0) {
            return new ImageItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.w, parent, false));
        } else {
            return new AddItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.t, parent, false));
        }
    }

    public class ImageItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView imageView;

        public ImageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.x);
            imageView = itemView.findViewById(R.id.z);
        }
    }

    public class AddItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView addButton;

        public AddItemViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.v);
        }
    }

    public interface ImageGridListener {
        void onAddClick();

        void onImageRemoved(int position, String image, List<String> rest);

        void onImageClick(int position, List<String> images);
    }
}
