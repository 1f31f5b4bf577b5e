/*
 * Shows issue records in a RecyclerView, one row per wrapper in dataList, with a Glide thumbnail,
 * project name, status label and formatted time. onCreateViewHolder inflates the row and the
 * holder looks up its four views once. onBindViewHolder fills them from the wrapper at the
 * holder's adapter position and forwards row taps, with position and wrapper, to the listener
 * given to the constructor. The adapter only reads dataList, so getItemCount follows its size.
 */
package com.telrolia.patrolcore.issue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.util.TimeUtils

class IssueRecordFragmentAdapter(
    val dataList: List<IssueReportFragmentAdapterDataWrapper>,
    val issueRecordItemClickListener: IssueRecordItemClickListener
) : RecyclerView.Adapter<IssueRecordFragmentAdapter.IssueRecordFragmentViewHolder>() {

    /**
     * Shared by every row: a target size of 100x70 dp scaled by PatrolCore.density, so density 2.0
     * gives 200x140 px, truncated by toInt.
     */
    private val requestOptions: RequestOptions

    init {
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        requestOptions = RequestOptions()
            .override((100 * PatrolCore.density).toInt(), (70 * PatrolCore.density).toInt())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: IssueRecordFragmentViewHolder, position: Int) {
        Glide.with(holder.itemView.context)
            .load(dataList[holder.adapterPosition].imgPath)
            .apply(requestOptions)
            .into(holder.ivIssueRecord)
        holder.tvProjectName.text = dataList[holder.adapterPosition].projectName
        // A true projectStatus selects the first label and false selects the second.
        holder.tvStatus.text = if (dataList[holder.adapterPosition].projectStatus)"已清理" else "未清理"
        holder.tvDate.text = TimeUtils.longDateFormat.format(dataList[holder.adapterPosition].issueRecordTime)
        // The lambda reads adapterPosition when the tap happens, not at bind time, so a row that
        // has moved reports its current position.
        holder.itemView.setOnClickListener {
            issueRecordItemClickListener.onIssueRecordItemClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueRecordFragmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_issue_record_fragment, parent, false)
        return IssueRecordFragmentViewHolder(view)
    }

    class IssueRecordFragmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIssueRecord: ImageView = itemView.findViewById(R.id.ivIssueRecord)
        val tvProjectName: TextView = itemView.findViewById(R.id.tvProjectName)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    interface IssueRecordItemClickListener {
        fun onIssueRecordItemClick(
            position: Int,
            issueReportItemData: IssueReportFragmentAdapterDataWrapper
        )
    }
}
