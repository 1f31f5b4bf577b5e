/*
 * A form row that shows a title, a content line and an optional arrow, all set from Tangram cell
 * params in postBindView. The showType param drives each step: TIME shows the current time,
 * LOCATION shows the current address, and COMMON shows fixed content and, for DIALOG clicks, loads
 * options in the background. getJsonValue, getClickData and isFilled later read the same params to
 * build the submitted value and click payload. addToTangramViews registers the row in
 * TangramViewCache under its jsonKey.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.constant.TangramClickType
import com.telrolia.patrolcore.constant.TangramItemShowType
import com.telrolia.patrolcore.data.api.response.DialogDataResponse
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.util.TimeUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 自定义表单项，展示标题与内容
 */
class TangramHorizontalItemView : BaseTangramView<String> {
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var ivArrow: ImageView
    /**
     * The pattern gives year-month-day hour:minute:second text. For TIME rows, getJsonValue and
     * getClickData send this text exactly as shown.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    /**
     * Captured once per bind. It stays null when LocationUtil had no point, and then LOCATION rows
     * give null click data.
     */
    private var aMapLocation: AMapLocation? = null

    /**
     * 数据来源于网络请求进行填充的
     */
    val dialogData = mutableListOf<DialogDataResponse>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        // Every lateinit view field is set here, so initView must finish before any bind, fill or
        // read method runs.
        initView(context)
    }

    override fun getJsonValue(): JSONObject {
        val jsonKey = baseCell?.optStringParam("jsonKey")
        val showType = baseCell?.optStringParam("showType")
        var value: Any? = null
        // TIME and LOCATION rows submit the visible text. Other rows submit the id from
        // setFillData, or "" if it was never called, so a COMMON row showing only static content
        // submits "".
        if (showType == TangramItemShowType.TIME.value) {
            value = tvContent.text.toString()
        } else if (showType == TangramItemShowType.LOCATION.value) {
            value = tvContent.text.toString()
        } else {
            if (viewFillData == null) value = ""
            else {
                value = viewFillData?.id
            }
        }

        val jsonObject = JSONObject()
        try {
            // A null jsonKey makes put throw; the catch logs it and an empty object is returned. A
            // null value leaves the key out of the object.
            jsonObject.put(jsonKey, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 是否在观察者模式
     */
    override fun setJustForWatch() {
        //观察模式是移除点击事件
        setOnClickListener(null)
    }

    /**
     * 初始化View
     */
    fun initView(context: Context) {
        // Vertical and centered, so the single inflated row stacks under any default children and
        // stretches to the full width.
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val view =
            LayoutInflater.from(context).inflate(R.layout.tangram_horizontal_item, this, false)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvContent = view.findViewById(R.id.tvContent)
        ivArrow = view.findViewById(R.id.ivArrow)
        // The layout was inflated with attachToRoot false, so it is attached here with explicit
        // width and height params.
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun getClickData(): TangramClickDataWrapper? {
        val showType = baseCell?.optStringParam("showType")
        val clickType = baseCell?.optStringParam("clickType")
        // Only COMMON rows with DIALOG clicks return a payload, the dialogData list. ROUTER, plain
        // COMMON and unknown click types all give null.
        return if (showType == TangramItemShowType.COMMON.value) {
            if (clickType.equals(TangramClickType.ROUTER.value)) {
                null
            } else if (clickType.equals(TangramClickType.DIALOG.value)) {
                TangramClickDataWrapper(dialogData)
            } else if (clickType.equals(TangramClickType.COMMON.value)) {
                //无事件，只展示信息
                null
            } else null
        } else if (showType == TangramItemShowType.LOCATION.value) {
            aMapLocation?.run {
                TangramClickDataWrapper(this)
            }
        } else if (showType == TangramItemShowType.TIME.value) {
            // The time string set at bind, not a fresh time.
            TangramClickDataWrapper(tvContent.text.toString())
        } else {
            null
        }
    }

    /**
     * 数据填充，返回相关数据
     */
    override fun setFillData(data: TangramFillWrapper<String>) {
        // Kept for the id that getJsonValue reads. The text overwrites whatever postBindView
        // showed.
        viewFillData = data
        tvContent.text = data.data
    }

    /**
     * 是否填充了数据
     */
    override fun isFilled(baseCell: BaseCell<*>?): Boolean {
        // A DIALOG row counts as filled only once it shows text, for example after setFillData.
        // Every other row reports filled.
        return if (baseCell?.optStringParam("clickType") == TangramClickType.DIALOG.value) {
            !TextUtils.isEmpty(tvContent.text)
        } else {
            true
        }
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        // Stored because getJsonValue and getClickData read their params from baseCell rather than
        // taking a cell.
        baseCell = cell
        val dialogUrl = cell?.optStringParam("dialogUrl")
        val titleTextColor = cell?.optStringParam("titleTextColor")
        val contentTextColor = cell?.optStringParam("contentTextColor")
        val title = cell?.optStringParam("title")
        val content = cell?.optStringParam("content")
        val arrowImg = cell?.optStringParam("arrowImg")
        val showType = cell?.optStringParam("showType")
        val showArrow = cell?.optBoolParam("showArrow")
        val clickType = cell?.optStringParam("clickType")
        if (!titleTextColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException on strings that are not #RRGGBB,
            // #AARRGGBB or a known color name.
            tvTitle.setTextColor(Color.parseColor(titleTextColor))
        }
        if (!contentTextColor.isNullOrEmpty()) {
            tvContent.setTextColor(Color.parseColor(contentTextColor))
        }
        if (!title.isNullOrEmpty()) {
            tvTitle.text = title
        }
        // The final else hides the content, so each bind first makes it visible again for reused
        // views.
        tvContent.visibility = View.VISIBLE
        if (showType == TangramItemShowType.TIME.value) {
            //展示巡检时间Item
            tvContent.text = simpleDateFormat.format(TimeUtils.getNowTimeMillis())
        } else if (showType == TangramItemShowType.LOCATION.value) {
            // If no location is available, the previous text stays in the content view.
            aMapLocation = LocationUtil.nowLocationPoint
            //自动填充位置信息
            aMapLocation?.run { tvContent.text = this.address }
        } else if (showType == TangramItemShowType.COMMON.value) {
            //展示普通内容信息
            if (!content.isNullOrEmpty()) {
                tvContent.text = content
            }
            if (!clickType.isNullOrEmpty()) {
                val tangramClickType =
                    enumValueOf<TangramClickType>(clickType)
                if (tangramClickType == TangramClickType.DIALOG) {
                    if (dialogUrl != null) {
                        // The request runs in GlobalScope, not tied to this view's lifetime. A
                        // successful load clears and refills dialogData, so repeated binds do not
                        // add duplicates.
                        GlobalScope.launch {
                            retrofit(
                                {
                                    ApiUtil.eCloudApiManager.getTangramDialogData(
                                        dialogUrl
                                    )
                                },
                                {
                                    onSuccess = {
                                        dialogData.clear()
                                        dialogData.addAll(it)
                                    }
                                    // A failed load only logs, and dialogData keeps its earlier
                                    // contents.
                                    onFailure = { exception, message, code ->
                                        exception?.printStackTrace()
                                    }
                                })
                        }
                    }
                }
            }

        } else {
            //不展示内容信息
            tvContent.visibility = View.GONE
        }
        // A null cell or missing param gives null, so only an explicit true shows the arrow.
        if (showArrow == true) {
            ivArrow.visibility = View.VISIBLE
            if (!arrowImg.isNullOrEmpty()) {
                ImageUtils.doLoadImageUrl(ivArrow, arrowImg)
            }
        } else {
            ivArrow.visibility = View.GONE
        }
    }

    /**
     * BaseCell acts as the click listener, so taps go to the cell's handler; setJustForWatch
     * removes it.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        //添加点击事件
        setOnClickListener(cell)
    }

    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        baseCell?.run {
            val jsonKey = optStringParam("jsonKey")
            jsonKey?.run {
                // Rows with no jsonKey are never registered, so lookups by key cannot reach them.
                TangramViewCache.addView(this, TangramViewCacheWrapper(this@TangramHorizontalItemView, baseCell))
            }
        }
    }
}
