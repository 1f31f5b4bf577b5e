/*
 * Renders project item details as rows with a status badge and an optional group header, from a
 * list fixed at construction. Each badge comes from the item's nullable status, and the null case
 * is split by whether the hosting context is InspectActivity. A group header shows only on the
 * first row of each run of equal group names, so items of one group should sit next to each other.
 * Taps pass the item and its position to the supplied listener.
 */
package com.telrolia.patrolcore.inspect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.databinding.AdapterProjectDetailBinding
import com.telrolia.patrolcore.inspect.view.activity.InspectActivity

class ProjectItemDetailAdapter(
    val context: Context,
    val dataList: List<ProjectItemDetailWrapper>,
    val projectDetailItemClickListener: ProjectDetailItemClickListener
) : RecyclerView.Adapter<ProjectItemDetailAdapter.ProjectDetailViewHolder>() {
    class ProjectDetailViewHolder(val viewBinding: AdapterProjectDetailBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Returns the position as the view type, so every position has its own type and a holder is
     * only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ProjectDetailViewHolder, position: Int) {
        holder.viewBinding.tvProjectDetail.text = dataList[holder.adapterPosition].name
        // 根据巡查状态显示
        val status = dataList[holder.adapterPosition].status
        // true shows the normal badge and false the fault badge. null shows a report badge inside
        // InspectActivity and a not-inspected badge in any other context.
        if (status != null) {
            if (status) {
                holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_normal)
                holder.viewBinding.sdbStatus.setText("正常")
            } else {
                holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_bad)
                holder.viewBinding.sdbStatus.setText("故障")
            }
        } else {
            if (context is InspectActivity) {
                holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_normal)
                holder.viewBinding.sdbStatus.setText("上报")
            } else {
                holder.viewBinding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_none)
                holder.viewBinding.sdbStatus.setText("未巡")
            }
        }
        if (dataList[holder.adapterPosition].group == null) {
            holder.viewBinding.headerGroup.visibility = View.GONE
        } else {
            holder.viewBinding.tvGroupHeaderName.text = dataList[holder.adapterPosition].group
            // 设置头部是否可见
            holder.viewBinding.headerGroup.visibility = View.VISIBLE
            // Hides the header when the previous row has the same group. For groups A, A, B the
            // headers show at rows 0 and 2 only.
            if (position > 0 &&
                dataList[position].group == dataList[position - 1].group
            ) {
                holder.viewBinding.headerGroup.visibility = View.GONE
            }
        }

        holder.viewBinding.root.setOnClickListener {
            projectDetailItemClickListener.onProjectDetailItemClick(
                dataList[holder.adapterPosition],
                holder.adapterPosition
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectDetailViewHolder {
        val viewBinding = AdapterProjectDetailBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.adapter_project_detail, parent, false)
        )
        return ProjectDetailViewHolder(viewBinding)
    }

    interface ProjectDetailItemClickListener {
        fun onProjectDetailItemClick(projectItemDetailWrapper: ProjectItemDetailWrapper?, position: Int)
    }
}
