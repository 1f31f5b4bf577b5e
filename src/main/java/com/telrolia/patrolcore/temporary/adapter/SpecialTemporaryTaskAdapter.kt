/*
 * Shows a list of SpecialInspectTaskWrapper items as RecyclerView rows built from the
 * adapter_project_detail layout. Each row gives the item's name and a status badge.
 * onCreateViewHolder inflates a row and wraps its binding in a holder. onBindViewHolder then fills
 * that row from dataList. It also wires a row click that hands the item and its position to the
 * SpecialTaskItemClickListener passed in at construction.
 */
package com.telrolia.patrolcore.temporary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.SpecialInspectTaskWrapper
import com.telrolia.patrolcore.databinding.AdapterProjectDetailBinding

class SpecialTemporaryTaskAdapter(
    val context: Context,
    private val dataList: List<SpecialInspectTaskWrapper>,
    val specialTemporaryTaskItemClickListener: SpecialTaskItemClickListener
) : RecyclerView.Adapter<SpecialTemporaryTaskAdapter.SpecialTemporaryTaskViewHolder>() {
    override fun getItemCount(): Int = dataList.size

    /**
     * Every lookup goes through holder.adapterPosition instead of the position parameter, so name,
     * status and click all use the same index.
     */
    override fun onBindViewHolder(holder: SpecialTemporaryTaskViewHolder, position: Int) {
        holder.viewBinding.tvProjectDetail.text = dataList[holder.adapterPosition].name
        // A true status gets the inspect_status_normal background and its label. A false status
        // gets inspect_status_bad and the other label.
        if (dataList[holder.adapterPosition].status) {
            holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_normal)
            holder.viewBinding.sdbStatus.text = "正常"
        } else {
            holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_bad)
            holder.viewBinding.sdbStatus.text = "故障"
        }
        // The header group is hidden on every row of this list.
        holder.viewBinding.headerGroup.visibility = View.GONE
        // adapterPosition is read when the row is tapped, not when it is bound, so the callback
        // gets the row's position at click time.
        holder.viewBinding.root.setOnClickListener {
            specialTemporaryTaskItemClickListener.onProjectDetailItemClick(
                dataList[holder.adapterPosition],
                holder.adapterPosition
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpecialTemporaryTaskViewHolder {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
        return SpecialTemporaryTaskViewHolder(
            AdapterProjectDetailBinding.bind(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.adapter_project_detail, parent, false)
            )
        )
    }

    class SpecialTemporaryTaskViewHolder(val viewBinding: AdapterProjectDetailBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Implemented by whoever builds the adapter. The argument order is the wrapper first, then the
     * position.
     */
    interface SpecialTaskItemClickListener {
        fun onProjectDetailItemClick(
            specialInspectTaskWrapper: SpecialInspectTaskWrapper,
            position: Int
        )
    }
}
