/*
 * Shows one row of a Tangram vertical list as a title above a value line, and lets the page
 * collect that value back. When a cell binds, postBindView applies the cell's colours and title.
 * Depending on showType, it fills the value with the current time or the last known location
 * address, and setFillData can overwrite the value later. addToTangramViews registers the view
 * with its cell in TangramViewCache under the cell's jsonKey, and getJsonValue turns the shown
 * value into a one-entry JSON object under that same key. getClickData hands the time text or the
 * stored location to the click handler.
 */
package com.telrolia.patrolcore.widget.tangram

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramView
import com.telrolia.patrolcore.constant.TangramClickType
import com.telrolia.patrolcore.constant.TangramItemShowType
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramViewCacheWrapper
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.util.TimeUtils
import com.tmall.wireless.tangram.structure.BaseCell

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * description ： Tangram 竖向列表item
 */

class TangramVerticalItemView : BaseTangramView<String> {

    /**
     * Used only for TIME rows in postBindView, to render the current time as year-month-day
     * hour:minute:second.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // All three constructors funnel here, so the child views exist before any binding call
        // reaches the lateinit fields below.
        initView()
    }

    lateinit var upTitle: TextView
    lateinit var upRequire: TextView
    lateinit var downText: TextView
    lateinit var downSplit: View
    /**
     * Set in postBindView for LOCATION rows and returned by getClickData; stays null if no
     * location was known at bind time.
     */
    var aMapLocation: AMapLocation? = null

    /**
     * Inflates the item layout without attaching it, looks up the four child views, then adds the
     * root with full width and content height; must run before any other method touches the
     * lateinit fields.
     */
    private fun initView() {

        orientation = VERTICAL
        gravity = Gravity.CENTER

        // 装载根布局
        val rootView = LayoutInflater.from(context)
            .inflate(
                R.layout.tangram_vertical_item_view,
                this,
                false
            )


        upTitle = rootView.findViewById(R.id.upTitle)

        upRequire = rootView.findViewById(R.id.upRequire)

        downText = rootView.findViewById(R.id.downText)

        downSplit = rootView.findViewById(R.id.downSplit)

        // 添加到容器
        addView(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Makes the cell itself the click listener; setJustForWatch later clears it for read-only
     * pages.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        // 数据填充完成后设置点击事件
        setOnClickListener(cell)
    }

    /**
     * Only cells with a jsonKey are cached; the key lets code outside this view find the view and
     * its cell later.
     */
    override fun addToTangramViews(baseCell: BaseCell<*>?) {
        // 接口返回数据key，和当前Cell对应缓存起来
        val jsonKey = baseCell?.optStringParam("jsonKey")
        jsonKey?.run {
            val cacheWrapper =
                TangramViewCacheWrapper(
                    this@TangramVerticalItemView,
                    baseCell
                )
            TangramViewCache.addView(jsonKey, cacheWrapper)
        }
    }


    /**
     * Builds {jsonKey: shown value}. If the cell or its jsonKey is absent, put rejects the null
     * name, the exception is caught and an empty object is returned.
     */
    override fun getJsonValue(): JSONObject {
        // 接口返回数据key
        val jsonKey = baseCell?.optStringParam("jsonKey")

        // 当前输入的内容
        val inputContent = downText.text.toString()


        //构建item值的JsonObject
        val itemValueJsonObject = JSONObject()

        try {
            itemValueJsonObject.put(jsonKey, inputContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return itemValueJsonObject

    }


    /**
     * COMMON rows yield null whatever their clickType. LOCATION rows yield the location stored at
     * bind time, or null if none. TIME rows yield the shown time text, and any other showType
     * yields null.
     */
    override fun getClickData(): TangramClickDataWrapper? {
        val showType = baseCell?.optStringParam("showType")

        val clickType = baseCell?.optStringParam("clickType")

        if (showType == TangramItemShowType.COMMON.value) {
            if (clickType.equals(TangramClickType.ROUTER.value)) {
                return null
            } else if (clickType.equals(TangramClickType.COMMON.value)) {
                return null
            }
        } else if (showType == TangramItemShowType.LOCATION.value) {
            return aMapLocation?.let { TangramClickDataWrapper(it) }
        } else if (showType == TangramItemShowType.TIME.value) {
            return TangramClickDataWrapper(downText.text.toString())
        }

        return null
    }

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)

        val titleTextColor = cell?.optStringParam("titleTextColor")
        val contentTextColor = cell?.optStringParam("contentTextColor")


        val title = cell?.optStringParam("title")
        val content = cell?.optStringParam("content")

        val itemShowType = cell?.optStringParam("showType")

        // Colours are applied only when present; Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse, e.g. "red1".
        if (!TextUtils.isEmpty(titleTextColor)) {
            upTitle.setTextColor(Color.parseColor(titleTextColor!!))
        }

        if (!TextUtils.isEmpty(contentTextColor)) {
            downText.setTextColor(Color.parseColor(contentTextColor!!))
        }

        if (!TextUtils.isEmpty(title)) {
            upTitle.text = title!!
        }


        // Only TIME and LOCATION rows set the value here; other rows keep whatever text the layout
        // or setFillData provides. The location is a snapshot taken at bind time, so the address
        // does not follow later moves until the cell binds again.
        if (itemShowType == TangramItemShowType.TIME.value) {
            downText.text = simpleDateFormat.format(TimeUtils.getNowTimeMillis())
        } else if (itemShowType == TangramItemShowType.LOCATION.value) {
            aMapLocation = LocationUtil.nowLocationPoint
            if (aMapLocation != null) {
                downText.text = aMapLocation?.address
            }
        }
    }

    override fun setJustForWatch() {
        setOnClickListener(null)
    }

    override fun setFillData(data: TangramFillWrapper<String>) {
        downText.text = data.data
    }

    /**
     * Returns true for any cell, whatever the value line holds.
     */
    override fun isFilled(cell: BaseCell<*>?): Boolean {
        return true
    }
}
