/*
 * A RecyclerView adapter over media wrappers, with one extra trailing position for adding unless
 * it is in watch mode. Positions below the list size show a Glide-loaded image, and the position
 * equal to the size shows the add tile. Taps go to the Callback. update() and setForWatch() swap
 * state and redraw every row through notifyDataSetChanged.
 */
package media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrolia.ecloudinspectbase.R
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper

/**
 * The photos and videos of a report as tiles, each with a delete button, and a last tile to add
 * one; for watching only ([setForWatch]) there is neither.
 */
class MediaAdapter(
    private var mediaList: List<MediaItemDataWrapper>,
    private val callback: Callback
) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    interface Callback {
        fun onDeleteClick(position: Int, media: MediaItemDataWrapper)
        fun onMediaClick(position: Int, media: MediaItemDataWrapper)
        fun onAddClick()
    }

    private var forWatch = false

    /**
     * In watch mode the trailing add position drops out of getItemCount and the delete buttons are
     * hidden.
     */
    fun setForWatch(watch: Boolean) {
        forWatch = watch
        notifyDataSetChanged()
    }

    fun update(list: List<MediaItemDataWrapper>) {
        mediaList = list
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_media)
        val add: TextView = view.findViewById(R.id.tv_media_add)
        val delete: View = view.findViewById(R.id.iv_media_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ecloud_inspect_media_item, parent, false))

    /**
     * For example, three items give 4 positions when editing (0 to 2 are media, 3 is the add tile)
     * and 3 positions when watching.
     */
    override fun getItemCount(): Int = mediaList.size + if (forWatch) 0 else 1

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // This branch is reached only when not watching, because in watch mode the count stops at
        // mediaList.size.
        if (position == mediaList.size) {
            holder.image.visibility = View.GONE
            holder.delete.visibility = View.GONE
            holder.add.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { callback.onAddClick() }
            return
        }
        val media = mediaList[position]
        // Views are recycled, so each branch sets all three visibilities and its listeners again.
        // Otherwise a former add tile reused for media would keep its old state.
        holder.add.visibility = View.GONE
        holder.image.visibility = View.VISIBLE
        Glide.with(holder.image).load(media.path).into(holder.image)
        holder.delete.visibility = if (forWatch) View.GONE else View.VISIBLE
        // bindingAdapterPosition is read at click time, so it stays right after items shift
        // without a rebind. It can be NO_POSITION while the holder is being removed.
        holder.delete.setOnClickListener { callback.onDeleteClick(holder.bindingAdapterPosition, media) }
        holder.itemView.setOnClickListener { callback.onMediaClick(holder.bindingAdapterPosition, media) }
    }
}
