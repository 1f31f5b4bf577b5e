/*
 * Lists river tasks as rows and tracks one selected position. A tap moves the highlight and
 * reports the new position and its task to the listener. The selection lives only in the selected
 * field, which starts at NO_POSITION, so no row is highlighted until the first tap.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper

/** The rivers of the single-page home; a tap selects one (shown highlighted) and tells [listener]. */
class LongWenSingleHomeTaskAdapter(
    private val tasks: List<BralaBexSingleHomeTaskWrapper>,
    private val listener: OnTaskSelectedListener
) : RecyclerView.Adapter<LongWenSingleHomeTaskAdapter.Holder>() {

    interface OnTaskSelectedListener {
        fun onTaskSelected(position: Int, inspectTask: BralaBexSingleHomeTaskWrapper)
    }

    private var selected = RecyclerView.NO_POSITION

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_task_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.bralabex_item_single_home_task, parent, false)
    )

    override fun getItemCount() = tasks.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = tasks[position]
        // Tasks with assignTask set get a suffix marking the river as not the user's own.
        holder.name.text = if (task.assignTask) "${task.riverName}(非本人河流)" else task.riverName
        holder.itemView.setBackgroundColor(if (position == selected) Color.parseColor("#D6EAFB") else Color.WHITE)
        // The handler reads the holder's current position at tap time rather than the bound
        // position, since rows can move after binding.
        holder.itemView.setOnClickListener {
            // A holder that is being removed or is not yet laid out reports NO_POSITION; ignoring
            // such taps keeps tasks[selected] in range.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selected
            selected = holder.bindingAdapterPosition
            // Rebinding both rows returns the old one to white and gives the new one the blue
            // background.
            notifyItemChanged(old)
            notifyItemChanged(selected)
            listener.onTaskSelected(selected, tasks[selected])
        }
    }
}
