/*
 * Shows a list of ProjectWrapper items in a RecyclerView, one row per entry, each inflated from
 * adapter_project_item and reached through its view binding. Each row shows a one-based index, the
 * project name and its formatted deadline text.
 */
package com.telrolia.patrolcore.project.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.constant.ProjectStatus
import com.telrolia.patrolcore.data.wrapper.ProjectWrapper
import com.telrolia.patrolcore.databinding.AdapterProjectItemBinding
import com.telrolia.patrolcore.util.TimeUtils

/**
 * The row count follows dataList.size, and rows read dataList by index.
 */
class ProjectAdapter(val context: Context, val dataList: List<ProjectWrapper>) :
    RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_project_item, parent, false)
        val binding = AdapterProjectItemBinding.bind(view)
        return ProjectViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        // Indexes count from 1, so position 0 shows "1". adapterPosition is read rather than the
        // position argument.
        holder.viewBinding.tvProjectNumber.text = (holder.adapterPosition + 1).toString()
        holder.viewBinding.tvProjectDescription.text = dataList[holder.adapterPosition].projectName
        when (dataList[holder.adapterPosition].projectStatus) {
            ProjectStatus.PROJECT_UNFINISH.status -> {
            }
        }

        // projectExpire is formatted through the shared TimeUtils.dateFormat, after a fixed label.
        holder.viewBinding.tvProjectExpire.text =
            "要求完成时间:${TimeUtils.dateFormat.format(dataList[holder.adapterPosition].projectExpire)}"
    }

    class ProjectViewHolder(val viewBinding: AdapterProjectItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root)
}
