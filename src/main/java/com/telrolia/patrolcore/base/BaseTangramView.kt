/*
 * Base for Tangram cell views that are laid out as a LinearLayout. On bind it stores the cell and
 * lets the subclass register itself for same-type communication; on unbind it removes the
 * TangramViewCache entry keyed by the cell's jsonKey parameter. Subclasses fill data, report
 * whether they are filled, build JSON and click data, and can switch to read-only display.
 */
package com.telrolia.patrolcore.base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telrolia.patrolcore.data.wrapper.TangramClickDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.util.TangramViewCache
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONException
import org.json.JSONObject

abstract class BaseTangramView<V> @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    var viewFillData: TangramFillWrapper<*>? = null
    var baseCell: BaseCell<*>? = null

    override fun postBindView(cell: BaseCell<*>?) {
        baseCell = cell
        addToTangramViews(cell)
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        TangramViewCache.removeView(cell!!.optStringParam("jsonKey"))
    }

    /**
     * 添加cell到管理集合,方便同类别view通信
     */
    abstract fun addToTangramViews(baseCell: BaseCell<*>?)

    /**
     * @param data 通过fillData.value强转获取填入数据
     */
    abstract fun setFillData(data: TangramFillWrapper<V>)

    /**
     * 生成返回JSON数据
     */
    @Throws(JSONException::class)
    abstract fun getJsonValue(): JSONObject?

    /**
     * 设置为纯展示,不可编辑,方便数据查看界面重写
     */
    abstract fun setJustForWatch()

    /**
     * 是否已填入数据,方便外界调用
     */
    abstract fun isFilled(cell: BaseCell<*>?): Boolean

    open fun showNotFilledTips() {
        val notFilledTips = baseCell?.optStringParam("notFilledTips")
        // Shows nothing unless the bound cell sets notFilledTips and the context is a
        // BaseActivity; before postBindView, baseCell is null, so no tip appears.
        if (notFilledTips != null && context is BaseActivity<*>) {
            (context as BaseActivity<*>).showTipsDialog(notFilledTips)
        }
    }

    /**
     * 获取点击事件生成的数据
     */
    abstract fun getClickData(): TangramClickDataWrapper?
}
