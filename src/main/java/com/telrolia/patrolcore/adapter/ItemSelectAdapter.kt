/*
 * Shows a list of IssueUploadActionItem entries as rows that display each item's name, and passes
 * taps to the listener. onCreateViewHolder inflates a row and caches its name view in the holder.
 * onBindViewHolder fills that view and attaches a click handler that looks up the row's position
 * when it is tapped.
 */
package com.telrolia.patrolcore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.api.response.IssueUploadActionItem

class ItemSelectAdapter(
    var dataList: List<IssueUploadActionItem>,
    private val itemClickListener: ItemSelectItemClickListener
) :
    RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemSelectViewHolder, position: Int) {
        // The name comes from the holder's adapter position, which is normally the same as the
        // position argument while binding.
        holder.tvItemName.text = dataList[holder.adapterPosition].name
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not stored at bind time, so a row that
            // has moved since binding reports its current index.
            val clickedPosition = holder.adapterPosition
            // NO_POSITION (-1) means the holder no longer maps to an item, and dataList[-1] would
            // throw, so such taps are ignored.
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener.onItemClick(
                clickedPosition,
                dataList[clickedPosition]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSelectViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_item_select_view, parent, false)
        return ItemSelectViewHolder(view)
    }

    class ItemSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain a tvItemName view. It is looked up once per holder, so later
         * binds reuse it.
         */
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
    }

    interface ItemSelectItemClickListener {
        fun onItemClick(position: Int, issueUploadActionItem: IssueUploadActionItem)
    }
}
