/*
 * Shows paged search hits as checkable people while keeping the choice in two local sets, so
 * clicks leave the shared selectedUsers list alone until confirmSelection. checked starts as a
 * copy of selectedUsers, and a user from resultUsers counts as checked unless it was explicitly
 * unchecked. Each click, selectAll or confirmSelection re-evaluates the loaded users and tells the
 * listener whether any and whether all are checked. withFooter stores the confirm footer that
 * hideLoadState later switches to its finished state.
 */
package com.telrolia.module_contacts.choice.group.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.module_contacts.R
import com.telrolia.module_contacts.api.bean.Contacts
import footer.ConfirmFooterAdapter

/**
 * 搜索到的人员，可勾选。已选人员（selectedUsers，选择界面共用的列表）和所选部门的人员
 * （resultUsers）显示为已勾选；确认时把勾选结果写回 selectedUsers。
 */
class PersonChoiceAdapter(
    private val selectedUsers: MutableList<Contacts.DataBean.UserBean>,
    private val resultUsers: List<Contacts.DataBean.UserBean>,
    private val listener: SelectionListener
) : PagingDataAdapter<Map<String, Any>, PersonChoiceAdapter.PersonHolder>(DIFF) {

    interface SelectionListener {
        fun onSelectionChanged(hasItemSelected: Boolean, allSelected: Boolean)
    }

    /**
     * Copied at construction, so later changes to selectedUsers are not seen here.
     */
    private val checked = LinkedHashSet<Contacts.DataBean.UserBean>(selectedUsers)
    /**
     * Users switched off here; they override resultUsers in isChecked and are removed from
     * selectedUsers on confirm.
     */
    private val unchecked = HashSet<Contacts.DataBean.UserBean>()
    private var footer: ConfirmFooterAdapter? = null

    class PersonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val cbChoice: CheckBox = itemView.findViewById(R.id.cbChoice)
    }

    private fun userAt(position: Int): Contacts.DataBean.UserBean? {
        // peek reads an already loaded item without asking the pager to load more, unlike getItem.
        return peek(position)?.get("data") as? Contacts.DataBean.UserBean
    }

    private fun isChecked(user: Contacts.DataBean.UserBean): Boolean {
        // Example: a user in resultUsers that was never clicked shows as checked; one click moves
        // it into unchecked, and a second click moves it into checked.
        return checked.contains(user) || (resultUsers.contains(user) && !unchecked.contains(user))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonHolder {
        return PersonHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_item_person_choice, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PersonHolder, position: Int) {
        // Returns without binding when the item is a placeholder or carries no UserBean.
        val user = (getItem(position)?.get("data") as? Contacts.DataBean.UserBean) ?: return
        holder.tvName.text = user.realName
        holder.cbChoice.isChecked = isChecked(user)
        holder.itemView.setOnClickListener {
            if (isChecked(user)) {
                checked.remove(user)
                unchecked.add(user)
            } else {
                checked.add(user)
                unchecked.remove(user)
            }
            notifyItemChanged(holder.bindingAdapterPosition)
            notifySelection()
        }
    }

    private fun notifySelection() {
        // Only loaded items count, so allSelected means every loaded user, not every search hit.
        val users = (0 until itemCount).mapNotNull { userAt(it) }
        listener.onSelectionChanged(users.any { isChecked(it) }, users.isNotEmpty() && users.all { isChecked(it) })
    }

    fun setLoadStateListener(loadStateListener: (CombinedLoadStates) -> Unit) {
        addLoadStateListener(loadStateListener)
    }

    fun withFooter(footer: ConfirmFooterAdapter): ConcatAdapter {
        this.footer = footer
        return withLoadStateFooter(footer)
    }

    /**
     * 首屏加载结束后底部不再显示加载中，改为确认按钮
     */
    fun hideLoadState() {
        footer?.loadState = LoadState.NotLoading(true)
    }

    /**
     * 勾选已加载的全部人员
     */
    fun selectAll() {
        (0 until itemCount).mapNotNull { userAt(it) }.forEach {
            checked.add(it)
            unchecked.remove(it)
        }
        // A full redraw, because any loaded row may change.
        notifyDataSetChanged()
        notifySelection()
    }

    /**
     * 把勾选结果写回已选人员
     */
    fun confirmSelection() {
        // Removing the unchecked users first and then adding only checked users not yet present
        // avoids duplicates and keeps the existing order. Example: with selected [A, B], A
        // unchecked and C checked, the result is [B, C].
        selectedUsers.removeAll(unchecked)
        checked.forEach { if (!selectedUsers.contains(it)) selectedUsers.add(it) }
        notifySelection()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Map<String, Any>>() {
            override fun areItemsTheSame(oldItem: Map<String, Any>, newItem: Map<String, Any>): Boolean {
                // Rows are the same item when their payloads are equal; for a UserBean that means
                // the same userId.
                return oldItem["data"] == newItem["data"]
            }

            override fun areContentsTheSame(oldItem: Map<String, Any>, newItem: Map<String, Any>): Boolean {
                // Map.equals uses each value's equals, so a user with the same userId counts as
                // unchanged even if other fields differ.
                return oldItem == newItem
            }
        }
    }
}
