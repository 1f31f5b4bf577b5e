/*
 * Supplies the single footer row for a paged contacts list, driven by the Paging load state: while
 * a page loads it shows a loading hint with no click action, and once the last page has been
 * reached it becomes a confirm button that hands the clicked view to onConfirm.
 */
package footer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.module_contacts.R

/**
 * 分页列表的底部：加载中显示提示，列表到底后显示确认按钮
 */
class ConfirmFooterAdapter(private val onConfirm: (View) -> Unit) :
    LoadStateAdapter<ConfirmFooterAdapter.FooterHolder>() {

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFooter: TextView = itemView.findViewById(R.id.tvFooter)
    }

    /**
     * Error, and NotLoading before the end, show no footer; for example, a failed append leaves
     * the list without one.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState is LoadState.Loading || (loadState is LoadState.NotLoading && loadState.endOfPaginationReached)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterHolder {
        return FooterHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_item_confirm_footer, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FooterHolder, loadState: LoadState) {
        if (loadState is LoadState.Loading) {
            holder.tvFooter.text = "加载中…"
            holder.tvFooter.setOnClickListener(null)
        } else {
            holder.tvFooter.text = "确定"
            holder.tvFooter.setOnClickListener { onConfirm(it) }
        }
    }
}
