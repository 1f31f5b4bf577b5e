/*
 * Provides a Tangram form field made of a title and a single text input, styled from optional cell
 * parameters after binding. The view registers itself in TangramViewCache under the cell's
 * jsonKey. Through that entry, other code can prefill it with setFillData, read its text with
 * getClickData or getJsonValue, and check it with isFilled. setJustForWatch turns it into a
 * read-only display.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.tmall.wireless.tangram.structure.BaseCell

import org.json.JSONException
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class TangramEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseTangramView<String>(context, attrs, defStyle) {

    lateinit var tvIssueDetailTitle: TextView
    lateinit var etIssueDetailInput: EditText

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val view = LayoutInflater.from(context).inflate(R.layout.tangram_edittext, this, false)
        tvIssueDetailTitle = view.findViewById(R.id.tvIssueDetailTitle)
        etIssueDetailInput = view.findViewById(R.id.etIssueDetailInput)
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        // Stores this view on the cell under tag key 1, so code holding the cell can reach the
        // field.
        cell?.setTag(1, this)
        val titleText = cell?.optStringParam("title")
        val titleColor = cell?.optStringParam("textColor")
        val titleSize = cell?.optIntParam("textSize")
        val hint = cell?.optStringParam("hint")
        val hintColor = cell?.optStringParam("hintColor")
        // Each style value is applied only when present, leaving the layout's defaults in place
        // otherwise.
        if (!TextUtils.isEmpty(titleText)) {
            tvIssueDetailTitle.text = titleText
        }
        if (!TextUtils.isEmpty(titleColor)) {
            tvIssueDetailTitle.setTextColor(Color.parseColor(titleColor))
        }
        if (titleSize != null && titleSize > 0) {
            // The TextView textSize setter takes scaled pixels, so a textSize of 16 gives 16sp.
            tvIssueDetailTitle.textSize = titleSize.toFloat()
        }
        if (!TextUtils.isEmpty(hint)) {
            etIssueDetailInput.hint = hint
        }
        if (!TextUtils.isEmpty(hintColor)) {
            etIssueDetailInput.setHintTextColor(Color.parseColor(hintColor))
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        val jsonKey = baseCell?.optStringParam("jsonKey")
        // Unlike the bar view, an empty key is still registered here; only a null key is skipped.
        jsonKey?.let {
            TangramViewCache.addView(it, TangramViewCacheWrapper(this, baseCell))
        }
    }

    override fun getClickData(): TangramClickDataWrapper? {
        return TangramClickDataWrapper(etIssueDetailInput.text.toString())
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        // Any non-empty text counts, including text made only of spaces.
        return !TextUtils.isEmpty(etIssueDetailInput.text)
    }

    override fun getJsonValue(): JSONObject? {
        // Produces a one-entry object mapping the cell's jsonKey to the current input, such as
        // {"k":"typed text"}; if put throws, the stack trace is printed and an empty object is
        // returned.
        val jsonKey = baseCell?.optStringParam("jsonKey")
        val jsonValue = etIssueDetailInput.text.toString()
        val postJson = JSONObject()
        try {
            postJson.put(jsonKey, jsonValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return postJson
    }

    override fun setFillData(data: TangramFillWrapper<String>) {
        etIssueDetailInput.setText(data.data)
    }

    override fun setJustForWatch() {
        // Only disables the input; no method here enables it again.
        etIssueDetailInput.isEnabled = false
    }
}
