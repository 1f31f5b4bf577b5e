/*
 * Shows inspect tasks as RecyclerView rows from a mutable list the adapter owns, one row per
 * InspectTaskWrapper. setDataList replaces the items and updateStatus changes one item's status
 * flag. Both redraw every row, so each row's text, switch and divider are rebound from current
 * data. A row tap goes to the supplied listener with the position and the item.
 */
package com.telrolia.patrolcore.inspect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.InspectTaskWrapper
import com.telrolia.patrolcore.databinding.AdapterInspectTaskItemBinding

class InspectTaskAdapter(
    private val context: Context,
    private val dataList: MutableList<InspectTaskWrapper>,
    private val inspectTaskItemClickListener: InspectTaskItemClickListener
) :
    RecyclerView.Adapter<InspectTaskAdapter.InspectTaskViewHolder>() {
    class InspectTaskViewHolder(val viewBinding: AdapterInspectTaskItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Clears and refills the held list instead of keeping the caller's reference. It then redraws
     * all rows, so the last-row divider is recomputed as well.
     */
    fun setDataList(dataList: List<InspectTaskWrapper>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into the list, or an IndexOutOfBoundsException is thrown. The
     * new value shows as the row switch's checked state on the next bind.
     */
    fun updateStatus(isCheck: Boolean, position: Int) {
        dataList[position].status = isCheck
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InspectTaskViewHolder, position: Int) {
        holder.viewBinding.tvItemDetail.text = dataList[holder.adapterPosition].itemName
        // 有问题即显示已巡查
        holder.viewBinding.tvItemStatus.text =
            if (dataList[holder.adapterPosition].bindIssue != null) "已巡查" else "未巡查"
        holder.viewBinding.swbStatus.isChecked = dataList[holder.adapterPosition].status
        // 有问题时显示开关按钮
        holder.viewBinding.swbStatus.visibility =
            if (dataList[holder.adapterPosition].bindIssue != null) View.VISIBLE else View.GONE
        holder.viewBinding.root.setOnClickListener {
            inspectTaskItemClickListener.onInspectTaskItemClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }
        // 当是最后一个的时候底部不显示线
        if (holder.adapterPosition == dataList.size - 1) {
            holder.viewBinding.bottomLine.visibility = View.GONE
        } else {
            holder.viewBinding.bottomLine.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectTaskViewHolder {
        val viewBinding = AdapterInspectTaskItemBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_inspect_task_item, parent, false)
        )
        return InspectTaskViewHolder(viewBinding)
    }

    interface InspectTaskItemClickListener {
        fun onInspectTaskItemClick(position: Int, data: InspectTaskWrapper)
    }
}
