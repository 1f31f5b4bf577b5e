/*
 * Renders a Tangram form cell as an expandable list whose groups are downloaded from a URL in the
 * cell's parameters, then reports and validates the user's selections. postBindView loads the data
 * into dataList, builds the adapter from it and can expand every group. getJsonValue, isFilled,
 * setFillData and setJustForWatch all work through that adapter or list, so they have no effect
 * until a load has succeeded.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.api.response.ExpandableListViewDataResponse
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.widget.NestedExpandableListView
import com.tmall.wireless.tangram.structure.BaseCell
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class TangramExpandableListView : BaseTangramView<Any> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        dataList = ArrayList()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val mRootView = LayoutInflater.from(context)
            .inflate(R.layout.tangram_expandable_listview, this, false)
        nestedExpandableListView =
            mRootView.findViewById(R.id.elvItemShow)
        // The layout is inflated with attachToRoot false so that this call attaches it once, full
        // width and wrapping its height.
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    lateinit var nestedExpandableListView: NestedExpandableListView
    var adapter: ExpandListViewAdapter? = null
    var dataList: MutableList<ExpandableListViewDataResponse> = ArrayList()

    override fun cellInited(cell: BaseCell<*>?) {

    }

    /**
     * Registers this view with its cell in TangramViewCache under the cell's jsonKey; nothing is
     * registered when the cell or the key is null.
     */
    override fun addToTangramViews(cell: BaseCell<*>?) {
        cell?.optStringParam("jsonKey")?.let {
            TangramViewCache.addView(
                it, TangramViewCacheWrapper(this, cell)
            )
        }
    }

    override fun getClickData(): TangramClickDataWrapper? {
        return null
    }

    /**
     * Puts the adapter's selection under the jsonKey; with no bound cell, no adapter or a null
     * selection, an empty object is returned.
     */
    override fun getJsonValue(): JSONObject {
        val jsonObject = JSONObject()
        baseCell?.let { cell ->
            val key = cell.optStringParam("jsonKey")
            adapter?.getSelectedItemJson()?.let {
                try {
                    jsonObject.put(key, it)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return jsonObject
    }

    /**
     * An optional cell always counts as filled; a required one is filled only if every group has a
     * selection, and counts as unfilled while no data has loaded.
     */
    override fun isFilled(cell: BaseCell<*>?): Boolean {
        var result = true
        if (cell!!.optBoolParam("isRequire")) {
            result = adapter?.allGroupsHaveSelection() ?: false
        }
        return result
    }


    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        val url = cell?.optStringParam("elvDataUrl")
        val isExpand = cell?.optBoolParam("isExpand")
        url?.let {
            GlobalScope.launch {
                retrofit(
                    { ApiUtil.getECloudApiManager().getTangramExpandableListViewData(url) }
                ) {
                    // Each success clears and refills dataList and replaces the adapter, so
                    // earlier selections are lost.
                    onSuccess = { data ->
                        dataList.clear()
                        dataList.addAll(data)
                        adapter = ExpandListViewAdapter(context, dataList)
                        nestedExpandableListView.setAdapter(adapter)
                        if (isExpand == true) {
                            // With groupCount 3, groups 0, 1 and 2 are expanded with animation.
                            val count = adapter!!.groupCount
                            for (position in 0 until count) nestedExpandableListView.expandGroup(
                                position,
                                true
                            )
                        }
                    }
                    onFailure = { throwable, _, _ ->
                        throwable?.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Marks every child whose name equals any given string, so duplicates change nothing; it never
     * clears a selection. Fill applied before a load completes is lost when onSuccess clears
     * dataList.
     */
    override fun setFillData(data: TangramFillWrapper<Any>) {
        for (response in dataList) {
            for (childResponse in response.child) {
                for (selected in data.data as Iterable<String>) {
                    if (childResponse.name == selected) {
                        childResponse.selected = true
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Puts the adapter in view-only mode; before a load there is no adapter, so the call does
     * nothing.
     */
    override fun setJustForWatch() {
        adapter?.setForWatch(true)
    }
}
