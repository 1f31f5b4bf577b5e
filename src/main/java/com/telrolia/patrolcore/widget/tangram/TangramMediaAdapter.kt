/*
 * Feeds a RecyclerView with photo and video thumbnails, followed by one extra add cell at the
 * position equal to the list size while showAdd is true. getItemViewType picks the cell kind and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder loads each thumbnail with
 * Glide and wires taps to the OnMediaItemClickListener. Delete taps remove the item from the list
 * in place, force showAdd on and notify the removal, reinserting the add cell if it was hidden.
 * setForWatch and update change the showAdd, showDel and justForWatch flags and then rebind every
 * row with notifyDataSetChanged.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.PatrolCoreResources
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.bumptech.glide.Glide

/**
 * The list is held by reference, so clear and delete taps change the same list the caller passed
 * in, until update swaps in another.
 */
class TangramMediaAdapter(
    private val context: Context,
    private var mediaDataList: MutableList<TangramMediaDataWrapper>,
    private val mediaItemClickListener: OnMediaItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 是否仅供展示
     */
    var justForWatch = false

    /**
     * 是否显示添加的提示
     */
    var showAdd = true

    /**
     * 是否显示删除按钮
     */
    var showDel = true

    fun isEmpty(): Boolean {
        return mediaDataList.isEmpty()
    }

    fun clear() {
        mediaDataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With 3 items and showAdd true the count is 4, and position 3 is the add cell.
        return if (showAdd) {
            mediaDataList.size + 1
        } else mediaDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // When showAdd is false the count equals the list size, so this branch is never reached.
        return if (position == mediaDataList.size) {
            return TYPE_ADD
        } else {
            // media type 1 is shown as a video item
            if (mediaDataList[position].type == 1) TYPE_VIDEO else TYPE_IMG
        }
    }

    /**
     * Builds a JSON array of the paths by hand; for example, paths a and b give ["a","b"], and an
     * empty list gives [].
     */
    fun getSelectedItemJson(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        for (media in mediaDataList) {
            stringBuilder.append("\"").append(media.path).append("\"").append(",")
        }
        if (mediaDataList.isNotEmpty()) {
            // Drops the comma appended after the last path.
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_IMG) {
            val media = mediaDataList[position]
            val photoViewHolder = holder as PhotoViewHolder
            if (showDel) {
                //显示添加删除的时候
                photoViewHolder.imgDel.setOnClickListener {
                    // Read at tap time rather than from the bound position, because earlier
                    // removals shift items without rebinding this holder.
                    val deleteIndex = holder.adapterPosition
                    // A second tap before the next layout finds the item already removed.
                    if (deleteIndex == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Captured before showAdd is forced on, so the add cell is inserted only when
                    // it was hidden: with 9 items and no add cell, deleting one leaves 8 items and
                    // inserts the add cell at position 8.
                    val addWasHidden = !showAdd
                    mediaDataList.removeAt(deleteIndex)
                    //照片删除之后 显示添加照片
                    showAdd = true
                    notifyItemRemoved(deleteIndex)
                    if (addWasHidden) notifyItemInserted(mediaDataList.size)
                    // The listener gets the index the item had when it was removed and the item
                    // captured at bind time.
                    mediaItemClickListener.onMediaDelete(deleteIndex, media)
                }
            } else {
                // Hidden when deleting is off, for example after setForWatch(false).
                photoViewHolder.imgDel.visibility = View.GONE
            }
            Glide.with(holder.itemView)
                .load(media.path)
                .centerCrop()
                .into(photoViewHolder.imgShow)
            photoViewHolder.imgShow.setOnClickListener {
                mediaItemClickListener.onMediaClick(
                    holder.adapterPosition,
                    media
                )
            }
        } else if (holder.itemViewType == TYPE_VIDEO) {
            val media = mediaDataList[position]
            val videoViewHolder = holder as VideoViewHolder
            if (showDel) {
                //展示删除按钮
                videoViewHolder.imgDel.setOnClickListener {
                    //当前position的holder
                    val deleteIndex = holder.adapterPosition
                    // Same stale-position guard and add-cell handling as the photo delete above.
                    if (deleteIndex == RecyclerView.NO_POSITION) return@setOnClickListener
                    val addWasHidden = !showAdd
                    mediaDataList.removeAt(deleteIndex)
                    // 视频删除之后 也显示添加
                    showAdd = true
                    notifyItemRemoved(deleteIndex)
                    if (addWasHidden) notifyItemInserted(mediaDataList.size)
                    mediaItemClickListener.onMediaDelete(deleteIndex, media)
                }
            } else {
                //不展示删除按钮
                videoViewHolder.imgDel.visibility = View.GONE
            }
            // Only the play icon opens the video; taps on the video thumbnail itself are not wired
            // here.
            videoViewHolder.imgPlay.setOnClickListener {
                mediaItemClickListener.onMediaClick(
                    holder.adapterPosition,
                    media
                )
            }

            //加载缩略图
            Glide.with(holder.itemView)
                .load(media.path)
                .centerCrop()
                .into(videoViewHolder.imgShow)
        } else {
            (holder as AddViewHolder).imgAdd.setOnClickListener {
                mediaItemClickListener.onAddClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than TYPE_VIDEO and TYPE_ADD falls through to the photo layout.
        return when (viewType) {
            TYPE_VIDEO -> {
                val rootView = LayoutInflater.from(parent.context)
                    .inflate(
                        PatrolCoreResources.layout.adapter_tangram_media_video_view,
                        parent,
                        false
                    )
                VideoViewHolder(rootView)
            }
            TYPE_ADD -> {
                val rootView = LayoutInflater.from(parent.context)
                    .inflate(
                        PatrolCoreResources.layout.adapter_tangram_media_add_view,
                        parent,
                        false
                    )
                AddViewHolder(rootView)
            }
            else -> {
                val rootView = LayoutInflater.from(parent.context)
                    .inflate(
                        PatrolCoreResources.layout.adapter_tangram_media_photo_view,
                        parent,
                        false
                    )
                PhotoViewHolder(rootView)
            }
        }
    }

    /**
     * true means editable, with the add cell and delete buttons shown; false means view-only, with
     * both hidden and justForWatch set.
     */
    fun setForWatch(show: Boolean) {
        if (show) {
            this.showAdd = true
            this.showDel = true
            this.justForWatch = false
        } else {
            this.showAdd = false
            this.showDel = false
            this.justForWatch = true
        }
        notifyDataSetChanged()
    }

    fun update(medias: List<TangramMediaDataWrapper>) {
        // Replaces the held list reference instead of copying entries, so later deletes act on the
        // list passed here.
        mediaDataList = medias as MutableList<TangramMediaDataWrapper>
        // Exactly 9 items hides the add cell; any other size shows it again unless the adapter is
        // view-only, where the flag set by setForWatch stays.
        if (medias.size == 9) {
            showAdd = false
        } else if (!justForWatch) {
            showAdd = true
        }
        notifyDataSetChanged()
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgDel: ImageView = itemView.findViewById(PatrolCoreResources.id.imgDel)
        val imgShow: ImageView = itemView.findViewById(PatrolCoreResources.id.imgShow)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgDel: ImageView = itemView.findViewById(PatrolCoreResources.id.imgDel)
        val imgShow: ImageView = itemView.findViewById(PatrolCoreResources.id.imgShow)
        val imgPlay: ImageView = itemView.findViewById(PatrolCoreResources.id.imgPlay)
    }

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAdd: ImageView = itemView.findViewById(PatrolCoreResources.id.imgAdd)
    }

    interface OnMediaItemClickListener {
        //点击删除按钮的监听
        fun onMediaDelete(position: Int, media: TangramMediaDataWrapper)

        //点击条目的监听
        fun onMediaClick(position: Int, media: TangramMediaDataWrapper)

        //点击添加的监听
        fun onAddClick()
    }

    /**
     * These values are the viewType codes returned by getItemViewType and switched on in
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        //此item类型为添加
        const val TYPE_ADD = 0

        //此item类型为照片
        const val TYPE_IMG = 1

        //此item类型为视频
        const val TYPE_VIDEO = 2
    }
}
