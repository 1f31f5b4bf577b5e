/*
 * A form cell for the tangram pages: a row of tab buttons plus a sub row that opens a picker
 * dialog for the active tab's items. Construction inflates the layout and, through the hosting
 * BaseTangramActivity, posts a request keyed by the current inspect relation. A successful
 * response fills dataList and dialogItemMap, builds one button per key and re-applies any saved
 * fill data. Tab clicks swap the active map entry and clear the picked item, and dialog picks land
 * in nowSelectedItem. getJsonValue and isFilled read that shared selection state back out.
 */
package com.telrolia.patrolcore.widget.tangram

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import logger.LogFacade

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.adapter.ItemSelectAdapter
import com.telrolia.patrolcore.base.BaseTangramActivity
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.api.response.IssueUploadActionItem
import com.telrolia.patrolcore.data.api.response.IssueUploadActionResponse
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramTabSelectWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.widget.ItemSelectDialog
import com.tmall.wireless.tangram.structure.BaseCell

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class TangramTabSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    BaseTangramView<TangramTabSelectWrapper>(context, attrs, defStyleAttr), View.OnClickListener,
    ItemSelectAdapter.ItemSelectItemClickListener {

    lateinit var tabItemRoot: LinearLayout
    lateinit var tabSubRoot: RelativeLayout
    private lateinit var tvSubItem: TextView
    private var forWatch = false

    /**
     * Entry of the active tab: the key is the tab label and the value is the item list shown in
     * the dialog; null until tabs are built or restored.
     */
    private var nowSelectButtonData: Map.Entry<String, List<IssueUploadActionItem>?>? = null
    /**
     * Item picked in the dialog or restored by setFillData; null means nothing was picked for the
     * active tab.
     */
    private var nowSelectedItem: IssueUploadActionItem? = null
    var nowSelectedView: View? = null

    init {
        initView()
    }

    var viewMap: HashMap<String, View> = HashMap()//第一排的tab按键view map

    /**
     * Full server response, kept so getJsonValue can fall back to a tab's first option when no
     * item was picked.
     */
    internal val dataList: MutableList<IssueUploadActionResponse> = mutableListOf()
    /**
     * Tab label to the items of that response's first option; a duplicate optionName overwrites
     * the earlier entry, while dataList keeps both.
     */
    internal val dialogItemMap: HashMap<String, List<IssueUploadActionItem>?> = HashMap()

    /**
     * This view supplies no click data.
     */
    override fun getClickData(): TangramClickDataWrapper? = null

    override fun cellInited(cell: BaseCell<*>?) {}

    private fun fillContractData(data: TangramFillWrapper<TangramTabSelectWrapper>) {
        val tvSubItem = findViewById<TextView>(R.id.tvSubItem)
        tvSubItem.text = data.data.subValue?.name
    }

    /**
     * 获取上报相关联系人数据
     */
    private suspend fun getActionData(relation: String) {
        val json = JSONObject()
        try {
            // If the relation can't be parsed, projectId is left out and the request is still sent
            // with an empty object.
            json.put("projectId", InspectRelationParser.getInspectCode(relation))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        retrofit({
            ApiUtil.serverApis.getIssueUploadAction(requestBody = body)
        }) {
            onSuccess = {
                dataList.clear()
                dataList.addAll(it)
                dialogItemMap.clear()
                it.forEach { response ->
                    val key = response.optionName
                    // Only the first option's items are used; a response with no options maps to
                    // null, which later hides the sub row for that tab.
                    val value = response.options.firstOrNull()?.items
                    dialogItemMap[key] = value
                }
                initActionButton()
                if (context is BaseTangramActivity<*>) {
                    (context as BaseTangramActivity<*>).launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            // Restores a selection that setFillData stored before the tabs
                            // existed; postBindView clears it, after which nothing is restored
                            // here.
                            if (viewFillData != null) {
                                setFillData(viewFillData as TangramFillWrapper<TangramTabSelectWrapper>)
                            }
                            (context as BaseTangramActivity<*>).cancelLoadingDialog()
                        }
                    }
                }
                LogFacade.errorFormat("获取问题上报联系人数据完成:$it")
            }
            // A failed load closes the loading dialog, shows a toast and finishes the hosting
            // activity.
            onFailure = { throwable, errorName, errorCode ->
                throwable?.printStackTrace()
                (context as? BaseTangramActivity<*>)?.cancelLoadingDialog()
                Toast.makeText(context, "获取上报对象失败，请重试!", Toast.LENGTH_SHORT).show()
                (context as? BaseTangramActivity<*>)?.finish()
                LogFacade.errorFormat("获取问题上报联系人数据失败:$errorName")
            }
        }
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tangram_tab_select, null, false)
        tabItemRoot = view.findViewById(R.id.tvHeaderItem)
        tabSubRoot = view.findViewById(R.id.rlSubRoot)
        tvSubItem = view.findViewById(R.id.tvSubItem)
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        //获取tab来源的数据
        (context as? BaseTangramActivity<*>)?.let {
            // With no inspect relation, the loading dialog is cancelled and no request is made.
            if (!forWatch) {
                it.showLoadingDialog()
                it.launch {
                    it.currentInspect?.relation?.let { relation ->
                        getActionData(relation)
                    } ?: it.cancelLoadingDialog()
                }
            }
        }
    }

    private fun showDialog() {
        nowSelectButtonData?.value?.let {
            // The dialog calls back into onItemClick on this view; a tab whose items are null
            // opens nothing.
            ItemSelectDialog(context, it, this).show()
        }
    }

    /**
     * Registers under the cell's jsonKey param; a cell without that key is not cached.
     */
    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        baseCell?.optStringParam("jsonKey")?.let {
            TangramViewCache.addView(it, TangramViewCacheWrapper(this, baseCell))
        }
    }

    override fun getJsonValue(): JSONObject {
        // Example: tab "A" whose first response option is o1, with no item picked, gives
        // taskStatus o1.toJsonObject(); an unmatched key gives an empty object.
        val taskStatus = if (nowSelectedItem == null) {
            dataList.firstOrNull { it.optionName == nowSelectButtonData?.key }
                ?.options?.firstOrNull()?.toJsonObject() ?: JSONObject()
        } else {
            nowSelectedItem?.toJsonObject()
        }
        return JSONObject().apply {
            put("taskStatus", taskStatus)
            // tabType is empty whenever nowSelectButtonData is null, as it is when the response
            // has no tabs.
            put("tabType", nowSelectButtonData?.key ?: "")
        }
    }

    fun initActionButton() {
        tabItemRoot.removeAllViews()
        // Buttons follow HashMap iteration order, not the response order, so index 0 is whichever
        // key the map yields first.
        dialogItemMap.entries.forEachIndexed { index, entry ->
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.tangram_tab_select_item, null, false)
            view.findViewById<TextView>(R.id.tvSubItemName).text = entry.key
            // The tag carries the map entry that onClick and setFillData read back as the active
            // tab's data.
            view.tag = entry
            view.setOnClickListener(this@TangramTabSelectView)
            if (index == 0) {
                view.isSelected = true//设置默认选中
                nowSelectedView = view
            }
            tabItemRoot.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            viewMap[entry.key] = view
        }
        // An empty response leaves no tabs and hides the sub row. Only the first tab decides the
        // initial sub row, matching the tab preselected at index 0.
        nowSelectButtonData = dialogItemMap.entries.firstOrNull()
        if (dialogItemMap.isEmpty() || null == dialogItemMap[dialogItemMap.keys.first()] || dialogItemMap[dialogItemMap.keys.first()]!!.isEmpty()) {
            tabSubRoot.visibility = View.GONE
        } else {
            tabSubRoot.visibility = View.VISIBLE
        }

        // The listener checks forWatch at click time, so a read-only cell never opens the dialog
        // even after the tabs are rebuilt.
        tabSubRoot.setOnClickListener {
            if (!forWatch) showDialog()
        }
    }

    /**
     * A hidden sub row counts as filled; a visible one needs an item picked.
     */
    override fun isFilled(cell: BaseCell<*>?): Boolean =
        tabSubRoot.visibility != View.VISIBLE || nowSelectedItem != null


    override fun onClick(v: View?) {
        if (forWatch) return
        // Clicking the already active tab does nothing.
        if (v != nowSelectedView) {
            // The previous button was selected, so toggling it unselects it; the clicked one is
            // toggled from unselected to selected.
            nowSelectedView?.isSelected = nowSelectedView?.isSelected?.not() ?: false
            v?.isSelected = !v!!.isSelected
            nowSelectedView = v
            nowSelectButtonData = v?.tag as? Map.Entry<String, List<IssueUploadActionItem>?>
            // Switching tabs clears the picked item, and a tab without items hides the sub row.
            nowSelectedItem = null
            tvSubItem.text = ""
            if (null == nowSelectButtonData?.value || nowSelectButtonData?.value!!.isEmpty()) {
                tabSubRoot.visibility = View.GONE
            } else {
                tabSubRoot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Black text replaces whatever color the empty sub row shows before a pick.
     */
    override fun onItemClick(position: Int, issueUploadActionItem: IssueUploadActionItem) {
        nowSelectedItem = issueUploadActionItem
        tvSubItem.setTextColor(Color.BLACK)
        tvSubItem.text = issueUploadActionItem.name
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        viewFillData = null
    }

    /**
     * Kept so the response handler can re-apply it if it arrives after this call and before
     * postBindView.
     */
    override fun setFillData(data: TangramFillWrapper<TangramTabSelectWrapper>) {
        viewFillData = data
        val value = data.data.type
        // Selects the button whose label equals the saved type and unselects the rest; with no
        // match, nowSelectedView and nowSelectButtonData keep their old values.
        viewMap.forEach {
            if (it.key == value) {
                nowSelectedView = it.value
                nowSelectButtonData = it.value.tag as? Map.Entry<String, List<IssueUploadActionItem>?>
                it.value.isSelected = true
            } else {
                it.value.isSelected = false
            }
        }
        nowSelectedItem = data.data.subValue
        // The sub row's visibility follows the saved item's name, not the active tab's item list.
        if (TextUtils.isEmpty(data.data.subValue?.name)) {
            tabSubRoot.visibility = View.GONE
        } else {
            tabSubRoot.visibility = View.VISIBLE
            fillContractData(data)
        }
    }

    override fun setJustForWatch() {
        // Blocks onClick and the sub row's dialog; the tab buttons still show their selected
        // state.
        forWatch = true
        tabSubRoot.setOnClickListener(null)
    }
}
