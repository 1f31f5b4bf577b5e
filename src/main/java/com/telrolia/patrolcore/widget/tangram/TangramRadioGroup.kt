/*
 * Presents a yes/no choice for a Tangram cell as a titled pair of radio buttons inside one
 * RadioGroup. postBindView takes the title, its colour and both button labels from the cell, and
 * setFillData presets which button is checked. The read-back methods all report the state of the
 * positive button. getJsonValue writes that state under the cell's jsonKey as the string "1" or
 * "0", while getClickData returns it as a Boolean.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.tmall.wireless.tangram.structure.BaseCell
import logger.LogFacade
import org.json.JSONException
import org.json.JSONObject

class TangramRadioGroup : BaseTangramView<Boolean> {
    lateinit var radioTitle: TextView
    lateinit var radioGroup: RadioGroup
    lateinit var radioPositive: RadioButton
    lateinit var radioNegative: RadioButton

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
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val radioView =
                LayoutInflater.from(context).inflate(R.layout.tangram_radio_group, this, false)
        radioTitle = radioView.findViewById(R.id.radioTitle)
        radioGroup = radioView.findViewById(R.id.radioGroup)
        radioPositive = radioView.findViewById(R.id.radioPositive)
        radioNegative = radioView.findViewById(R.id.radioNegative)
        addView(radioView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    /**
     * A cell lacking a jsonKey param is skipped, so it cannot be looked up in TangramViewCache.
     */
    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        baseCell?.let { cell ->
            cell.optStringParam("jsonKey")?.let {
                TangramViewCache.addView(it, TangramViewCacheWrapper(this, cell))
            }
        }
    }

    override fun setFillData(data: TangramFillWrapper<Boolean>) {
        LogFacade.debugFormat("radio预设数据:${data.data}")
        // Both buttons are set explicitly so that exactly one is checked afterwards; for example,
        // data false leaves only the negative button checked.
        if (data.data) {
            radioPositive.isChecked = true
            radioNegative.isChecked = false
        } else {
            radioPositive.isChecked = false
            radioNegative.isChecked = true
        }
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        val title = cell?.optStringParam("title")
        val titleTextColor = cell?.optStringParam("titleTextColor")
        val positiveText = cell?.optStringParam("positiveText")
        val negativeText = cell?.optStringParam("negativeText")
        // Title and labels are assigned unconditionally, so a missing param clears the text. Only
        // the title colour is guarded against an empty value.
        radioTitle.text = title
        if (!titleTextColor.isNullOrEmpty()) {
            radioTitle.setTextColor(Color.parseColor(titleTextColor))
        }
        radioPositive.text = positiveText
        radioNegative.text = negativeText
    }

    override fun getClickData(): TangramClickDataWrapper {
        // Having neither button checked counts as false here, the same as the negative choice;
        // only isFilled tells those two cases apart.
        return if (radioPositive.isChecked) {
            TangramClickDataWrapper(true)
        } else {
            TangramClickDataWrapper(false)
        }
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return radioNegative.isChecked || radioPositive.isChecked
    }

    override fun setJustForWatch() {
        // Each button is disabled on its own, because disabling the RadioGroup alone does not stop
        // taps on its child buttons.
        radioPositive.isEnabled = false
        radioNegative.isEnabled = false
        radioGroup.isEnabled = false
    }

    override fun getJsonValue(): JSONObject {
        val jsonKey = baseCell?.optStringParam("jsonKey")
        val resultJsonObject = JSONObject()
        // An unselected group maps to "0", the same as the negative choice. With a null jsonKey
        // the put fails and the returned object is empty.
        val value = if (radioPositive.isChecked) "1" else "0"
        try {
            resultJsonObject.put(jsonKey, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return resultJsonObject
    }
}
