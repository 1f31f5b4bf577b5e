/*
 * Shows a title next to a toggle button inside a Tangram cell and reports the toggle's state back.
 * Every constructor runs initView, which inflates the layout and sets the two lateinit views
 * before any bind can happen. postBindView stores the cell and applies the title, title color and
 * initial checked state from its params. getJsonValue later reads the jsonKey from that stored
 * cell. addToTangramViews registers the view in TangramViewCache under the same jsonKey, so the
 * view is cached only when the cell supplies one.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.telrolia.patrolcore.PatrolCoreResources
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.widget.SlideDrawableButton
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

/**
 * 水平布局 文字+状态按钮的view
 */
internal class TangramHorizontalStatusView : BaseTangramView<Boolean> {
    lateinit var tvStatusTitle: TextView
    lateinit var svStatusToggle: SlideDrawableButton

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return true
    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        baseCell?.optStringParam("jsonKey")?.let {
            TangramViewCache.addView(it, TangramViewCacheWrapper(this, baseCell))
        }
    }

    override fun getClickData(): TangramClickDataWrapper {
        return TangramClickDataWrapper(svStatusToggle.isChecked)
    }

    override fun getJsonValue(): JSONObject {
        // Reads the cell stored by postBindView, so this relies on a bind having happened first.
        val key = baseCell?.optStringParam("jsonKey")
        // A checked toggle is written as "1" and an unchecked one as "0", so a checked toggle
        // yields an object mapping the jsonKey to "1".
        val value = if (svStatusToggle.isChecked) "1" else "0"
        val jsonObject = JSONObject()
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }


    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        this.baseCell = cell
        val title = cell?.optStringParam("title")
        val titleTextColor = cell?.optStringParam("titleTextColor")
        val isNormal = cell?.optBoolParam("isNormal")
        // Only a true flag is applied; false or a missing param leaves the toggle in its current
        // state.
        if (isNormal != null && isNormal) {
            svStatusToggle.isChecked = isNormal
        }
        if (!TextUtils.isEmpty(title)) {
            tvStatusTitle.text = title
        }
        if (!TextUtils.isEmpty(titleTextColor)) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for text it cannot parse.
            tvStatusTitle.setTextColor(Color.parseColor(titleTextColor))
        }
    }

    override fun setFillData(data: TangramFillWrapper<Boolean>) {
        svStatusToggle.isChecked = data.data
    }

    override fun setJustForWatch() {
        svStatusToggle.setCanChoice(false)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Inflated without attaching so the root can be added below with explicit match-parent
        // width and wrap-content height.
        val rootView =
            LayoutInflater.from(context)
                .inflate(
                    PatrolCoreResources.layout.tangram_horizontal_status_view,
                    this,
                    false
                )
        tvStatusTitle = rootView.findViewById(PatrolCoreResources.id.tvStatusTitle)
        svStatusToggle = rootView.findViewById(PatrolCoreResources.id.svStatusToggle)
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
