/*
 * Shows a bottom-anchored dialog that lists IssueUploadActionItem entries in a vertical
 * RecyclerView, with a search box that filters them by name. The constructor inflates the layout,
 * binds the views, sizes the window, and only then wires the adapter and listeners through
 * initAction. A search runs only when the keyboard's search action is pressed with non-empty text.
 * Emptying the box restores the full dataList. Tapping a row forwards the choice to the caller's
 * listener and closes the dialog.
 */
package com.telrolia.patrolcore.widget

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.adapter.ItemSelectAdapter
import com.telrolia.patrolcore.data.api.response.IssueUploadActionItem
import com.telrolia.patrolcore.data.wrapper.ItemSelectAdapterDataWrapper
import com.telrolia.patrolcore.util.SystemTool
import com.telrolia.widget.view.AlphaImageButton
import logger.LogFacade

/**
 * 类描述：选择框弹窗
 */
class ItemSelectDialog(
    context: Context,
    private val dataList: List<IssueUploadActionItem>,
    private val itemClickListener: ItemSelectAdapter.ItemSelectItemClickListener
) :
    Dialog(
        context,
        R.style.ItemSelectDialog
    ),
    ItemSelectAdapter.ItemSelectItemClickListener {

    private lateinit var ivClosePopupWindow: AlphaImageButton
    private lateinit var etSearch: EditText
    private lateinit var rvItemSelect: RecyclerView
    private lateinit var ivClearInput: AlphaImageButton
    private val resultList = mutableListOf<ItemSelectAdapterDataWrapper>()
    private var adapter: ItemSelectAdapter? = null

    init {

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val inflater = LayoutInflater.from(context)
        val dialogView =
            inflater.inflate(R.layout.popupwindow_item_select_root, null, false)

        ivClosePopupWindow =
            dialogView.findViewById(R.id.ivClosePopupWindow)
        etSearch =
            dialogView.findViewById(R.id.etSearch)
        rvItemSelect =
            dialogView.findViewById(R.id.rvItemSelect)
        ivClearInput = dialogView.findViewById(R.id.ivClearInput)

        // The height is 70% of the display height in pixels; for example, a 2000 px screen gives
        // 1400.0, which toInt turns into 1400 when the window layout is set.
        val height = context.applicationContext.resources.displayMetrics.heightPixels * 0.7

        setContentView(dialogView)

        // window is nullable; when it is null the dialog keeps its default gravity, size and
        // animation.
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the search box.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setWindowAnimations(R.style.ItemSelectDialogAnimation)
        }

        // This must come after the findViewById calls, because initAdapter and initListener use
        // the lateinit views.
        initAction()

    }

    private fun initAction() {
        initAdapter()
        initListener()
    }

    private fun initAdapter() {
        // The adapter starts with the full dataList and gets this dialog as its click listener, so
        // row taps arrive at onItemClick below.
        adapter = ItemSelectAdapter(dataList, this)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvItemSelect.layoutManager = linearLayoutManager
        rvItemSelect.adapter = adapter
    }

    private fun initListener() {
        ivClosePopupWindow.setOnClickListener {
            cancel()
        }
        // The listener returns true only for IME_ACTION_SEARCH, which consumes it; any other
        // action returns false and falls through to default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LogFacade.debugFormat("搜索按下:")
                SystemTool.hideInputMethod(etSearch)
                etSearch.clearFocus()
                val inputContent = etSearch.text.toString()
                // Empty text leaves the list unchanged here; the full list is restored by
                // onTextChanged instead.
                if (!TextUtils.isEmpty(inputContent)) {
                    val result = searchItem(inputContent)
                    updateItem(result)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // setText("") fires onTextChanged with empty text, which hides this button and restores
        // the full list.
        ivClearInput.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Non-empty text only shows the clear button; filtering waits for the search action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    ivClearInput.visibility = View.VISIBLE
                } else {
                    ivClearInput.visibility = View.GONE
                    updateItem(dataList)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * The match is a case-sensitive substring test on name and keeps dataList order; for example,
     * "Pump" matches "Water Pump" but not "pump". The result is an empty list when nothing
     * matches.
     */
    private fun searchItem(name: String): List<IssueUploadActionItem> {
        val resultList = mutableListOf<IssueUploadActionItem>()
        for (dataWrapper in dataList) {
            if (dataWrapper.name.contains(name)) {
                resultList.add(dataWrapper)
            }
        }
        return resultList
    }

    /**
     * This replaces the adapter's list wholesale and redraws every row; it does nothing if adapter
     * has not been set yet.
     */
    private fun updateItem(resultList: List<IssueUploadActionItem>) {
        adapter?.dataList = resultList
        adapter?.notifyDataSetChanged()
    }

    /**
     * The caller is notified before cancel, so it receives the selection while the dialog is still
     * open.
     */
    override fun onItemClick(position: Int, issueUploadActionItem: IssueUploadActionItem) {
        itemClickListener.onItemClick(position, issueUploadActionItem)
        cancel()
    }


}
