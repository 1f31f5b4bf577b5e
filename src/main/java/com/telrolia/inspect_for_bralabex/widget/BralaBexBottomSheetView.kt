/*
 * Lays out the home page's bottom sheet and keeps one river list per tab. setRiverList stores the
 * lists, rebuilds the tabs and shows the first one, and selecting a tab swaps in a new adapter for
 * that index. A task tapped in the adapter is stored and then passed on to the item-click
 * listener, if one is set. Search text and sheet dragging go to listeners the caller registers.
 * The drag listener attaches only when the view's layout params belong to a CoordinatorLayout.
 */
package com.telrolia.inspect_for_bralabex.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.LongWenSingleHomeTaskAdapter
import bottomsheet.BottomSheetCallbacks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.BralaBexRiverItemData
import com.telrolia.inspect_for_bralabex.bean.BralaBexRiverListWrapper
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper

/**
 * The home page's bottom sheet: the current address and date, a search box and the rivers in tabs;
 * a tapped river becomes [currentSelectedItemData]. Dragging the sheet (in a CoordinatorLayout) is
 * told to the [BottomSheetSlideListener].
 */
class BralaBexBottomSheetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LongWenSingleHomeTaskAdapter.OnTaskSelectedListener {

    interface BottomSheetSlideListener {
        /** [offset] 0 collapsed .. 1 expanded. */
        fun onBottomSheetSlide(offset: Float)
    }

    /** The river tapped last; null until one is. */
    var currentSelectedItemData: Any? = null
        private set

    private var itemClickListener: BottomSheetCallbacks.Listener? = null
    /**
     * Indexed by tab position and replaced whole by each setRiverList call.
     */
    private var riverLists: List<List<BralaBexRiverItemData>> = emptyList()
    private val tabs: TabLayout
    private val list: RecyclerView
    private val assignWarning: View

    init {
        LayoutInflater.from(context).inflate(R.layout.bralabex_view_bottom_sheet, this, true)
        tabs = findViewById(R.id.tl_river_tabs)
        list = findViewById<RecyclerView>(R.id.rv_river_list).apply { layoutManager = LinearLayoutManager(context) }
        assignWarning = findViewById(R.id.tv_assign_task_warning)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showList(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    fun setExistAssignTask(existAssignTask: Boolean) {
        assignWarning.visibility = if (existAssignTask) View.VISIBLE else View.GONE
    }

    /** One tab per name, each showing the rivers at the same index. */
    fun setRiverList(tabNameList: List<String>, adapterList: List<List<BralaBexRiverItemData>>) {
        riverLists = adapterList
        tabs.removeAllTabs()
        // Tabs are added unselected so that the tab listener stays quiet while they are rebuilt;
        // the first tab is selected afterwards.
        tabNameList.forEach { tabs.addTab(tabs.newTab().setText(it), false) }
        tabs.getTabAt(0)?.select()
        // Called directly as well, so a list is shown even when there is no tab to select; an
        // empty tabNameList, for example, gives an empty adapter.
        showList(0)
    }

    /**
     * Search results and the full list take the same path, so a search replaces the tabs and
     * resets to the first one.
     */
    fun showSearchResult(wrapper: BralaBexRiverListWrapper) = setRiverList(wrapper.tabNameList, wrapper.adapterList)

    fun showAllRivers(wrapper: BralaBexRiverListWrapper) = setRiverList(wrapper.tabNameList, wrapper.adapterList)

    private fun showList(position: Int) {
        // A position without a list, such as a tab beyond adapterList's size, shows an empty list.
        list.adapter = LongWenSingleHomeTaskAdapter(riverLists.getOrElse(position) { emptyList() }, this)
    }

    override fun onTaskSelected(position: Int, inspectTask: BralaBexSingleHomeTaskWrapper) {
        // Stored before the listener is told, so the listener can already read
        // currentSelectedItemData.
        currentSelectedItemData = inspectTask
        itemClickListener?.onBottomSheetItemClick(position, inspectTask)
    }

    fun setBottomSheetItemClickListener(listener: BottomSheetCallbacks.Listener) {
        itemClickListener = listener
    }

    fun setSearchContentChangeListener(listener: (String) -> Unit) {
        // Each call adds another watcher. The listener hears the whole text after every change,
        // and an empty string when the text is null.
        findViewById<EditText>(R.id.et_search_river).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = listener(s?.toString().orEmpty())
        })
    }

    /** Tells [listener] how far the sheet is dragged open; the sheet must sit in a CoordinatorLayout. */
    fun setBottomSheetDragListener(listener: BottomSheetSlideListener) {
        // BottomSheetBehavior.from throws when the params are not CoordinatorLayout params, hence
        // the early return. Calling this before the view has layout params leaves it without a
        // listener.
        if (layoutParams !is CoordinatorLayout.LayoutParams) return
        BottomSheetBehavior.from(this).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
            // The behaviour can report offsets below 0 while the sheet goes below its peek height;
            // they are clamped so the listener sees 0..1.
            override fun onSlide(bottomSheet: View, slideOffset: Float) = listener.onBottomSheetSlide(slideOffset.coerceIn(0f, 1f))
        })
    }
}
