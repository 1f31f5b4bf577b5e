/*
 * Builds a horizontal row of action buttons for a Tangram cell from the cell's btnGroup JSON array
 * and routes their clicks to the cell. Each call to postBindView discards the previous buttons and
 * inflates one button per array entry, styled by that entry's bgColor, text and tag. The view
 * holds a saveMode flag, UPLOAD_CHANGE by default, which callers switch with updateSaveMode and
 * getClickData reports. It contributes no JSON value and always counts as filled.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.widget.view.AlphaButton
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

/**
 * description 业务流程控制按钮
 *
 */
class TangramUploadBtn : BaseTangramView<String> {
    /**
     * These are the two values saveMode takes through this class; getClickData reports the current
     * one.
     */
    companion object {
        const val UPLOAD_CHANGE = 0
        const val LOCAL_CHANGE = 1
    }

    var saveMode = UPLOAD_CHANGE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        baseCell?.let { cell ->
            cell.optStringParam("jsonKey")?.let {
                TangramViewCache.addView(it, TangramViewCacheWrapper(this, cell))
            }
        }
    }

    override fun setFillData(data: TangramFillWrapper<String>) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        cell?.setTag(1, this)
        // Clearing first keeps a rebind from adding a second set of buttons next to the first.
        this.removeAllViews()
        val btnGroups = cell?.optJsonArrayParam("btnGroup")
        if (null != btnGroups) {
            for (index in 0 until btnGroups.length()) {
                try {
                    // An entry that is not a JSON object throws a JSONException and is skipped,
                    // while the remaining entries still get buttons.
                    val jsonObject = btnGroups.getJSONObject(index)
                    val flowButton =
                            LayoutInflater.from(context).inflate(R.layout.tangram_upload_btn, null, false) as LinearLayout
                    val btnFlowAction = flowButton.findViewById<AlphaButton>(R.id.btnFlowAction)
                    val bgColor = jsonObject.optString("bgColor")
                    if (!TextUtils.isEmpty(bgColor)) {
                        btnFlowAction.setBackgroundColor(Color.parseColor(bgColor))
                    }
                    val text = jsonObject.optString("text")
                    if (!TextUtils.isEmpty(text)) {
                        btnFlowAction.text = text
                    }
                    // A missing or empty tag leaves the button's tag unset; otherwise the tag
                    // string travels with the clicked view.
                    val tag = jsonObject.optString("tag")
                    if (!TextUtils.isEmpty(tag)) {
                        btnFlowAction.tag = tag
                    }

                    // All buttons share the cell as their click listener, so the cell receives
                    // whichever button view was tapped, along with its tag.
                    btnFlowAction.setOnClickListener(cell)
                    // Equal weights of 1 give each button an equal share of the row's width; for
                    // example, three entries each take a third.
                    this.addView(flowButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getClickData(): TangramClickDataWrapper {
        return TangramClickDataWrapper(saveMode)
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return true
    }

    override fun setJustForWatch() {
        // Hiding the whole row removes every action button when the form is only being viewed.
        visibility = View.GONE
    }

    /**
     * Returns no JSON object, so this view has no value of its own to export.
     */
    override fun getJsonValue(): JSONObject? {
        return null
    }

    fun updateSaveMode(mode: Int) {
        saveMode = mode
    }
}
