/*
 * Binds a list of clock-in points to rows of the bralabex_item_clock_in_state layout, one row per
 * point in list order. Each row shows the point's name and a state text, green when clocked in and
 * red otherwise.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint

/**
 * The clock-in points of a patrol, each with its state: "已打卡" once clocked in, else "未打卡".
 */
class ClockInAdapter(private val clockInPointList: List<BralaBexClockInPoint>) :
    RecyclerView.Adapter<ClockInAdapter.ViewHolder>() {

    /**
     * Looks up the two TextViews once per holder, so a rebind only sets text and colour.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_clock_in_name)
        val tvState: TextView = itemView.findViewById(R.id.tv_clock_in_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.bralabex_item_clock_in_state, parent, false)
        )

    override fun getItemCount(): Int = clockInPointList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val point = clockInPointList[position]
        holder.tvName.text = point.name
        // A point counts as clocked in only when bindIssue is not null.
        val done = point.bindIssue != null
        holder.tvState.text = if (done) "已打卡" else "未打卡"
        // Both the text and the colour are set on every bind, because a recycled holder would
        // otherwise keep the previous row's state.
        holder.tvState.setTextColor(if (done) Color.parseColor("#04A709") else Color.parseColor("#F25643"))
    }
}
