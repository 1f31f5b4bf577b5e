/*
 * Shows TemporaryTaskWrapper items as RecyclerView rows from the adapter_temporary_item layout.
 * Each row gives the inspection name, the issue count and the formatted inspection time.
 * onCreateViewHolder inflates and binds a row, and onBindViewHolder fills it from dataList. Taps
 * are forwarded to the TemporaryTaskItemClickListener.
 */
package com.telrolia.patrolcore.temporary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.wrapper.TemporaryTaskWrapper
import com.telrolia.patrolcore.databinding.AdapterTemporaryItemBinding
import java.text.SimpleDateFormat
import java.util.Locale

class TemporaryTaskAdapter(
    val context: Context,
    val dataList: List<TemporaryTaskWrapper>,
    val temporaryTaskItemClickListener: TemporaryTaskItemClickListener
) : RecyclerView.Adapter<TemporaryTaskAdapter.TemporaryTaskViewHolder>() {
    /**
     * One formatter is created per adapter and reused on every bind. The pattern zero-pads month,
     * day, hour, minute and second to two digits and uses a 24-hour clock.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: TemporaryTaskViewHolder, position: Int) {
        holder.viewBinding.patrolTaskName.text = dataList[holder.adapterPosition].inspectName
        // The count is followed by the suffix character in the literal, so a count of 3 renders as
        // 3 then that character.
        holder.viewBinding.tvIssueCount.text =
            "${dataList[holder.adapterPosition].issueCount}个"
        // inspectTime goes through DateFormat.format(Object), which accepts either a Date or a
        // Number of epoch milliseconds.
        holder.viewBinding.tvDate.text = simpleDateFormat.format(
            dataList[holder.adapterPosition].inspectTime
        )
        // Unlike the special-task adapter, this callback passes the position first and the wrapper
        // second.
        holder.viewBinding.root.setOnClickListener {
            temporaryTaskItemClickListener.onTemporaryItemClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TemporaryTaskViewHolder {
        return TemporaryTaskViewHolder(
            AdapterTemporaryItemBinding.bind(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.adapter_temporary_item, parent, false)
            )
        )
    }

    class TemporaryTaskViewHolder(val viewBinding: AdapterTemporaryItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    interface TemporaryTaskItemClickListener {
        fun onTemporaryItemClick(position: Int, temporaryTaskWrapper: TemporaryTaskWrapper)
    }
}
