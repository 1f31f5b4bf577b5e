/*
 * Provides a Tangram title bar with back and more buttons and a title, styled from cell parameters
 * after binding. The bound cell handles clicks on the bar and on both buttons. The view registers
 * itself in TangramViewCache under its jsonKey, so it can be looked up later and given a new title
 * through setFillData. It adds nothing to submitted JSON and always counts as filled.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.widget.view.AlphaImageButton
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class TangramBarView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseTangramView<String>(context, attrs, defStyle) {

    lateinit var ivBack: AlphaImageButton
    lateinit var ivMore: AlphaImageButton
    lateinit var tvBarTitle: TextView

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Inflated without attaching, then added with explicit match-parent width and wrap-content
        // height.
        val view = LayoutInflater.from(context).inflate(R.layout.tangram_bar_view, this, false)
        ivBack = view.findViewById(R.id.ivBack)
        ivMore = view.findViewById(R.id.ivMore)
        tvBarTitle = view.findViewById(R.id.tvBarTitle)
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun cellInited(cell: BaseCell<*>?) {
        // BaseCell is itself a click listener, so the cell receives taps from the whole bar and
        // from each button.
        setOnClickListener(cell)
        ivBack.setOnClickListener(cell)
        ivMore.setOnClickListener(cell)

    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        val backImg = cell?.optStringParam("backImg")
        val moreImg = cell?.optStringParam("moreImg")
        // Images load only when a URL is given; otherwise the layout's own icons stay.
        if (!TextUtils.isEmpty(backImg)) {
            ImageUtils.doLoadImageUrl(ivBack, backImg)
        }
        if (!TextUtils.isEmpty(moreImg)) {
            ImageUtils.doLoadImageUrl(ivMore, moreImg)
        }
        tvBarTitle.text = cell?.optStringParam("title")
        val textColor = cell?.optStringParam("textColor")
        if (!textColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException for text that is not a valid color
            // string.
            tvBarTitle.setTextColor(Color.parseColor(textColor))
        }
    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        val jsonKey = baseCell?.optStringParam("jsonKey")
        // A missing or empty key skips registration, so the bar cannot be refilled later.
        jsonKey?.takeIf { it.isNotEmpty() }?.let {
            TangramViewCache.addView(it, TangramViewCacheWrapper(this, baseCell))
        }
    }

    override fun getClickData(): TangramClickDataWrapper? {
        return null
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return true
    }

    override fun getJsonValue(): JSONObject? {
        return null
    }

    override fun setFillData(data: TangramFillWrapper<String>) {
        tvBarTitle.text = data.data
    }

    override fun setJustForWatch() {
    }
}
