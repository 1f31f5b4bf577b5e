/*
 * Shows a list of named entries as RecyclerView rows with at most one selected row, whose index is
 * held in nowSelectedPosition. checkSelection picks that row by matching id, and onBindViewHolder
 * draws the selected row in blue with a highlighted icon and a visible check image, and every
 * other row in gray. Tapping a row that is not selected moves the selection, redraws the old and
 * new rows, and then reports the row and its data to the listener.
 */
package com.telrolia.patrolcore.homepage.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telrolia.patrolcore.PatrolCoreResources
import com.telrolia.patrolcore.data.wrapper.BottomSheetViewActionAdapterData

class BottomSheetViewActionAdapter(val dataList: List<BottomSheetViewActionAdapterData>) :
    RecyclerView.Adapter<BottomSheetViewActionAdapter.BottomSheetViewActionViewHolder>() {

    /**
     * A value of -1 means no row is selected; onBindViewHolder compares each row's position
     * against this value.
     */
    private var nowSelectedPosition = -1
    interface IBottomSheetViewItemClickListener {
        fun onBottomSheetViewItemClick(position: Int, data: Any)
    }

    var iBottomSheetViewItemClickListener: IBottomSheetViewItemClickListener? = null

    fun checkSelection(bottomSheetActionData: BottomSheetViewActionAdapterData?) {
        // The value is reset first, so a null argument or an id with no match leaves no row
        // selected.
        nowSelectedPosition = -1
        if (null != bottomSheetActionData) {
            // 同步当前的任务
            val size = dataList.size
            // The loop does not break, so duplicate ids select the last match; with ids [5, 7, 5]
            // and target 5 the result is 2.
            for (i in 0 until size) {
                if (dataList[i].id == bottomSheetActionData.id) {
                    nowSelectedPosition = i
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: BottomSheetViewActionViewHolder, position: Int) {
        holder.tvTaskName.text = dataList[holder.adapterPosition].name
        // Both branches set the color, icon and check visibility, because recycled views keep
        // whatever the previous row set.
        if (nowSelectedPosition == holder.adapterPosition) {
            holder.tvTaskName.setTextColor(Color.parseColor("#1683F6"))
            val drawable = ContextCompat.getDrawable(
                holder.itemView.context,
                com.telrolia.patrolcore.PatrolCoreResources.mipmap.inspect_hd_xz
            )
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // the intrinsic size first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            holder.tvTaskName.setCompoundDrawables(drawable, null, null, null)
            holder.ivTaskSelect.visibility = View.VISIBLE
        } else {
            holder.tvTaskName.setTextColor(Color.parseColor("#666666"))
            val drawable = ContextCompat.getDrawable(
                holder.itemView.context,
                com.telrolia.patrolcore.PatrolCoreResources.mipmap.inspect_hd_default
            )
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            holder.tvTaskName.setCompoundDrawables(drawable, null, null, null)
            holder.ivTaskSelect.visibility = View.GONE
        }
        // The click reads holder.adapterPosition when the tap happens, so it uses the row's
        // current position rather than the one it was bound at.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition != nowSelectedPosition) {
                val lastPosition = nowSelectedPosition
                nowSelectedPosition = holder.adapterPosition
                // Rebinding the old row turns it gray and rebinding the new row turns it blue; the
                // listener is called only after both are queued.
                this.notifyItemChanged(lastPosition)
                this.notifyItemChanged(holder.adapterPosition)
                iBottomSheetViewItemClickListener?.onBottomSheetViewItemClick(
                    holder.adapterPosition,
                    dataList[holder.adapterPosition]
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetViewActionViewHolder {
        // Passing a null parent means layout_* attributes on the row's root view are not applied.
        val bottomSheetActionViewHolderParent = LayoutInflater.from(parent.context).inflate(
            com.telrolia.patrolcore.PatrolCoreResources.layout.bsv_adapter_view,
            null,
            false
        )
        return BottomSheetViewActionViewHolder(bottomSheetActionViewHolderParent)
    }

    /**
     * Item ids are positions, so an id changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class BottomSheetViewActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTaskName = itemView.findViewById<TextView>(PatrolCoreResources.id.tvTaskName)
        val ivTaskSelect = itemView.findViewById<ImageView>(PatrolCoreResources.id.ivTaskSelect)
    }
}
