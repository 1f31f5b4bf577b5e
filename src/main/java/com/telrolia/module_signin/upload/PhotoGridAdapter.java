/*
 * Shows a list of photo paths as grid cells, optionally followed by one trailing "add" cell, and
 * reports taps and deletions to a PhotoActionListener. The photo list is shared by reference: the
 * constructor and setPhotos keep the given list, getPhotos returns it, and addPhoto and the delete
 * button change it in place. Cell kind is chosen by position: indices below photos.size() are
 * photos, and the index equal to it is the add cell, which exists only while showAddButton is
 * true. addPhoto caps the list at nine entries and hides the add cell at nine; a deletion shows it
 * again.
 */
package com.telrolia.module_signin.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks receive the adapter's own photo list rather than a copy, so changes they make to
     * it show up in the adapter.
     */
    public interface PhotoActionListener {
        void onPhotoClick(int position, List<String> photoPaths);

        void onAddClick();

        void onPhotoDeleted(int position, String photoPath, List<String> photoPaths);
    }

    public List<String> photos;  //照片路径的集合
    public boolean editable;  //是否可编辑
    public boolean showAddButton;  //是否显示添加按钮
    /**
     * Null by default; each callback checks for null before use.
     */
    public PhotoActionListener listener;

    public PhotoGridAdapter(ArrayList<String> photos, boolean allowEdit, boolean showAddButton){
        this.photos = photos != null ? photos : new ArrayList<>();
        this.editable = allowEdit;
        this.showAddButton = showAddButton;
    }

    /**
     * Skips paths already present and adds only while fewer than nine photos are held.
     */
    public void addPhoto(String photoPath) {
        if (!containsPhoto(photoPath)) {
            if(photos.size() < 9) {
                photos.add(photoPath);

                //判断待插入的位置是否出现新的行
                if ((photos.size() + 1) % 4 == 1) {  //添加按钮单独占一行，需要结合添加按钮来判断
                    // Example: adding the fourth photo gives (4 + 1) % 4 == 1, the row-boundary
                    // case, so the whole list is redrawn instead of a single insert.
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(photos.size() - 1);
                }
            }
        }
        // Reaching nine, by this call or an earlier one, drops the add cell, after which
        // getItemCount equals photos.size().
        if(photos.size() == 9){
            showAddButton = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Compares paths by exact string equality, so one file under two different path spellings
     * counts as two photos.
     */
    private boolean containsPhoto(String photoPath) {
        for (int i = 0, len = photos.size(); i < len; i++) {
            if (photos.get(i).equals(photoPath)) {
                return true;
            }
        }

        return false;
    }

    public List<String> getPhotos() {
        return this.photos;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, so later changes made through the adapter also change the
     * caller's list; null becomes an empty list, and showAddButton is left as it is.
     */
    public void setPhotos(List<String> photoPaths) {
        this.photos = photoPaths != null ? photoPaths : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        // One extra slot for the add cell, removed when showAddButton is false: 3 photos give 4
        // cells with the button, 3 without; a null list counts as zero photos.
        int photoCount = photos != null ? photos.size() + 1 : 1;
        return !showAddButton ? photoCount - 1 : photoCount;
    }

    /**
     * 获取当前位置的Item类型
     * 类型一：照片
     * 类型二：添加按钮
     */
    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last photo is the add cell; with the button hidden,
        // getItemCount stops at photos.size(), so type 1 never appears.
        if(position == photos.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        if (viewType == 0) {
            return new PhotoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.L, parent, false));
        }else{
            return new AddViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.M, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            bindPhotoHolder((PhotoViewHolder)holder, position);  //绑定照片的控件
        } else {
            bindAddHolder((AddViewHolder)holder, position);       //绑定"+"按钮的控件
        }
    }

    /**
     * Click handlers read holder.getLayoutPosition() at click time rather than the bound position,
     * since a deletion shifts later cells without rebinding them.
     */
    public final void bindPhotoHolder(final PhotoViewHolder holder, final int position) {
        final String photoPath = photos.get(position);

        if(editable){  //是否可编辑
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before showAddButton is forced true: if the list was full the add cell
                    // was absent, so this removal also brings it back and the whole list is
                    // redrawn.
                    boolean addWasHidden = !showAddButton;
                    photos.remove(holder.getLayoutPosition());
                    showAddButton = true;
                    // Example: going from 8 photos to 7 gives (7 + 1) % 4 == 0 and a full redraw;
                    // going from 6 to 5 gives 6 % 4 == 2, so only the removed cell is animated
                    // out.
                    if (addWasHidden || (photos.size() + 1) % 4 == 0) {  //刚删除照片后，添加按钮单独占一行
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(holder.getLayoutPosition());
                    }

                    if (listener != null) {
                        listener.onPhotoDeleted(holder.getLayoutPosition(), photoPath, photos);
                    }
                }
            });
        }else{
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The same drawable serves as placeholder and error image; into() replaces any earlier
        // load on the reused ImageView.
        Glide.with(holder.itemView.getContext())
                .load(photoPath)
                .error(R.mipmap.e)
                .placeholder(R.mipmap.e)
                .into(holder.photoImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(holder.getLayoutPosition(), photos);
                }
            }
        });
    }

    public final void bindAddHolder(AddViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    /**
     * Looks up the delete button and image once per inflated cell, so rebinding needs no view
     * lookups.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public TextView deleteButton;
        public ImageView photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.v);
            photoImage = itemView.findViewById(R.id.u);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

}
