/*
 * Shows the patrols put aside, one two-line row each: river name and start time on the first line,
 * and report count, clock-in count and a finished mark on the second. The list is reloaded in each
 * onResume. Each new list replaces the adapter wholesale and toggles the empty view. The page asks
 * for no permissions and ignores network changes.
 */
package com.telrolia.inspect_for_bralabex.temporarypage.view.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation
import com.telrolia.inspect_for_bralabex.bean.BralaBexTemporaryListWrapper
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexTemporaryListBinding
import com.telrolia.inspect_for_bralabex.temporarypage.viewmodel.BralaBexTemporaryListViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 暂存记录: the patrols put aside for later (earlier days' unfinished ones), with their river,
 * start, reports and clock-ins.
 */
class BralaBexTemporaryListActivity :
    BaseActivity<ActivityBralaBexTemporaryListBinding, BralaBexTemporaryListViewModel>() {

    override fun getRequestPermissionList(): List<String> = emptyList()

    override fun onNetworkStateChanged(networkState: NetworkState) {}

    override fun initView() {
        super.initView()
        viewBinding.rvTemporaryList.layoutManager = LinearLayoutManager(this)
        // Observing here and loading in onResume means that returning from another page shows
        // fresh counts.
        viewModel.temporaryList.observe(this) { list ->
            viewBinding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            viewBinding.rvTemporaryList.adapter = TemporaryAdapter(list)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTemporaryList()
    }

    /**
     * Holds the list it was built with; the page builds a new adapter for each load instead of
     * updating this one.
     */
    private class TemporaryAdapter(val items: List<BralaBexTemporaryListWrapper>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // A patrol with no relation JSON, or one without a river name, shows as an unknown
            // river.
            val river = item.inspect.relationJson?.let { BralaBexInspectRelation.parseToTorneZoRelation(it) }?.riverName
            holder.itemView.findViewById<TextView>(android.R.id.text1).text =
                "${river ?: "未知河流"}  ${format.format(Date(item.inspect.startTime))}"
            // The counts arrive as strings and are printed as they are, e.g. "上报3条  打卡2次".
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                "上报${item.issueCount}条  打卡${item.clockInCount}次  ${if (item.validState) "已结束" else "未结束"}"
        }
    }
}
