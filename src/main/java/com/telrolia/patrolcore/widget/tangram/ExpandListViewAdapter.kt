/*
 * Backs an ExpandableListView where each group row shows a name with an open or closed icon, and
 * each group has exactly one child row: a FlexboxLayout holding one tag view per child item. The
 * items' selected flags are the selection state. Tapping a tag flips its flag in place and
 * restyles that view, and getSelectedItemJson and allGroupsHaveSelection read the flags back.
 * setForWatch rebuilds the views without click listeners, and updateElvData swaps the groups in
 * place.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.data.api.response.ExpandableListViewDataChildResponse
import com.telrolia.patrolcore.data.api.response.ExpandableListViewDataResponse
import com.telrolia.patrolcore.widget.BottomRightSelectedView

import androidx.core.content.ContextCompat

class ExpandListViewAdapter(
    val context: Context,
    val dataList: MutableList<ExpandableListViewDataResponse>
) : BaseExpandableListAdapter() {

    /**
     * When true, tag views are built without a click listener, so the selection cannot change;
     * only setForWatch changes it.
     */
    private var forWatch = false

    /**
     * Both view creation and the click listener call this, so a tag always looks the same for a
     * given selected flag; dimension a sets left and right padding, b sets top and bottom.
     */
    private fun setChildText(childBean: ExpandableListViewDataChildResponse, childView: View) {
        val childTextView = childView.findViewById<BottomRightSelectedView>(R.id.tvTags)
        childTextView.text = childBean.name
        if (childBean.selected) {
            childTextView.setSelected()
        } else {
            childTextView.setUnSelected()
        }
        childTextView.setPadding(
            childTextView.resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a),
            childTextView.resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b),
            childTextView.resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.a),
            childTextView.resources.getDimensionPixelOffset(com.telrolia.ecloudbase.R.dimen.b)
        )
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // A new container is inflated on every call and convertView is not reused, so tag views
        // never carry listeners from an earlier group.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapter_expanable_list_view_child,
                    parent,
                    false
                ) as FlexboxLayout
        dataList[groupPosition].child.forEach { childBean ->
            val childView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapter_expandable_list_view_child_view,
                    view,
                    false
                )
            setChildText(childBean, childView)
            // The data object is stored as the tag so the shared click listener can find and
            // toggle it without knowing any positions.
            childView.tag = childBean
                .apply {
                    if (forWatch) {
                        childView.setOnClickListener(null)
                    } else {
                        childView.setOnClickListener(mTagClickListener)
                    }
                }
            view.addView(childView)
        }
        return view
    }

    /**
     * Every group has one child row, the flex container, however many items it holds, so an empty
     * group expands to an empty row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): String {
        return dataList[groupPosition].groupName
    }

    override fun getGroupCount(): Int {
        return dataList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): List<ExpandableListViewDataChildResponse> {
        return dataList[groupPosition].child
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var parentView = convertView
        if (parentView == null) {
            parentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_expandable_list_view_group, parent, false)
        }
        val groupNameTv = parentView!!.findViewById<TextView>(R.id.tvStatusGroupName)
        groupNameTv.text = dataList[groupPosition].groupName
        val drawable = if (isExpanded) {
            ContextCompat.getDrawable(context, R.mipmap.expandable_list_view_open)
        } else {
            ContextCompat.getDrawable(context, R.mipmap.expandable_list_view_close)
        }
        //这一步，很重要，使用xml文件设置的大小不像font大小设置那样，需要在创建的时候确定好位置
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        groupNameTv.setCompoundDrawables(drawable, null, null, null) //画在左边
        return parentView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    /**
     * Collects the names of selected items across groups in display order and builds a JSON array
     * by hand; for selected names A and B the builder holds ["A","B", and the trailing comma is
     * removed to give ["A","B"], while no selection gives [].
     */
    fun getSelectedItemJson(): String {
        val selected = mutableListOf<String>()
        for (groupPosition in 0 until groupCount) {
            val child = dataList[groupPosition].child
            for (childBean in child) {
                if (childBean.selected) {
                    selected.add(childBean.name)
                }
            }
        }
        val jsonBuilder = StringBuilder()
        jsonBuilder.append("[")
        selected.forEach {
            jsonBuilder.append("\"")
            jsonBuilder.append(it)
            jsonBuilder.append("\"")
            jsonBuilder.append(",")
        }
        if (selected.isNotEmpty()) {
            jsonBuilder.deleteCharAt(jsonBuilder.length - 1)
        }
        jsonBuilder.append("]")
        return jsonBuilder.toString()
    }

    /**
     * Adds at most one entry per group, breaking at the first selected item, so the list size is
     * the number of groups with a selection; three groups with picks in only two gives false, and
     * no groups gives true.
     */
    fun allGroupsHaveSelection(): Boolean {
        val selected = mutableListOf<Boolean>()
        for (groupPosition in 0 until groupCount) {
            val child = dataList[groupPosition].child
            for (childBean in child) {
                if (childBean.selected) {
                    selected.add(true)
                    break
                }
            }
        }
        return selected.size == groupCount
    }

    /**
     * Toggles the flag on the shared data object, so the change survives view rebuilds and is seen
     * by the read methods.
     */
    private val mTagClickListener = View.OnClickListener { v ->
        val childBean = v.tag as ExpandableListViewDataChildResponse
        childBean.selected = !childBean.selected
        setChildText(childBean, v)
    }

    fun setForWatch(forWatch: Boolean) {
        this.forWatch = forWatch
        notifyDataSetChanged()
        notifyDataSetInvalidated()
    }

    fun updateElvData(dataList: MutableList<ExpandableListViewDataResponse>) {
        // The argument must be a different list from dataList, because dataList is cleared before
        // copying.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }
}
