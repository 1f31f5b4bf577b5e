/*
 * Handles clicks on Tangram form cells for issue screens. defaultClick reads the cell's clickType
 * and dispatches on it. Dialog cells open an ItemPickerDialog and write the chosen name back to
 * the view, and router cells start a DRouter route. Multi cells are routed by view tag, and their
 * upload path runs dealUpload, which checks that every cached view is filled before asking the
 * activity to save or update. The activity is held weakly, so any use may find it gone.
 */
package com.telrolia.patrolcore.issue.model

import dialog.ItemPickerDialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseTangramActivity
import com.telrolia.patrolcore.constant.TangramClickType
import com.telrolia.patrolcore.data.api.response.DialogDataResponse
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.issue.presenter.IssuePresenter
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.widget.tangram.TangramHorizontalItemView
import com.telrolia.patrolcore.widget.tangram.TangramUploadBtn
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

import java.lang.ref.WeakReference

import logger.LogFacade

import org.json.JSONArray

import com.didi.drouter.api.DRouter

class IssueClickSupport(activity: BaseTangramActivity<*>, val presenter: IssuePresenter) :
    SimpleClickSupport() {

    //所属Activity的弱引用
    val weakActivity = WeakReference(activity)

    /**
     * The view's tag must be a String, and only "uploadBtn" does work; the other tags only log.
     */
    private fun dealMultiClick(targetView: View, cell: BaseCell<*>) {
        val tag = targetView.tag as String
        LogFacade.debugFormat("按钮tag值:$tag")
        when (tag) {
            "deleteBtn" -> LogFacade.debugFormat("删除按钮逻辑处理")
            "resetBtn" -> LogFacade.debugFormat("重置按钮逻辑处理")
            "uploadBtn" -> {
                LogFacade.debugFormat("上传按钮逻辑处理")
                // The upload button is stored on the cell under tag key 1, and its click data
                // carries the mode that dealUpload compares with UPLOAD_CHANGE and LOCAL_CHANGE.
                val uploadBtn = cell.getTag(1) as TangramUploadBtn
                val uploadMode = uploadBtn.getClickData()?.data as Int
                val uploadUrl = cell.optStringParam("uploadUrl")
                dealUpload(uploadMode, uploadUrl)
            }
        }

    }

    /**
     * Each element must be an object with "key" and "value" strings, stored as a string extra;
     * e.g. [{"key":"id","value":"7"}] gives id="7". A bad element is logged and skipped, a
     * repeated key keeps its last value, and a null or empty array gives an empty Bundle.
     */
    private fun getBundle(bundleArray: JSONArray?): Bundle {
        val bundle = Bundle()
        if (bundleArray != null) {
            if (bundleArray.length() > 0) {
                val count = bundleArray.length()
                for (i in 0 until count) {
                    try {
                        bundle.putString(
                            bundleArray.getJSONObject(i).getString("key"),
                            bundleArray.getJSONObject(i).getString("value")
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return bundle
    }

    /**
     * 问题上报/问题处理上传操作
     */
    fun dealUpload(uploadMode: Int, uploadUrl: String) {
        //检测空选项
        TangramViewCache.getAllViews().forEach {
            // Because forEach is inline, this return leaves dealUpload itself, so only the first
            // unfilled view shows its tip and nothing is uploaded.
            if (!it.view.isFilled(it.cell)) {
                it.view.showNotFilledTips()
                return
            }
        }
        // Any other mode does nothing.
        when (uploadMode) {
            TangramUploadBtn.UPLOAD_CHANGE -> {
                // TextUtils.isEmpty treats "" as missing; the url is only checked here and is not
                // passed to saveIssue.
                if (TextUtils.isEmpty(uploadUrl)) {
                    Toast.makeText(
                        weakActivity.get(),
                        "请联系管理员，上传地址未配置！",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else {
                    weakActivity.get()?.saveIssue()
                }
            }
            TangramUploadBtn.LOCAL_CHANGE -> {
                weakActivity.get()?.updateIssue()
            }
        }
    }

    override fun defaultClick(targetView: View, cell: BaseCell<*>, eventType: Int) {
        val clickType = cell.optStringParam("clickType")
        val cancelable = cell.optBoolParam("cancelable") //对话框是否可以取消
        val routerPath = cell.optStringParam("routerPath") //路由名称
        val bundleJson = cell.optJsonArrayParam("bundle")
        val bundle = getBundle(bundleJson)
        // Unknown click types fall through every branch and do nothing.
        if (clickType == TangramClickType.DIALOG.value) {
            val addFragmentActivity = weakActivity.get()
            //筛选出点击View源对象
            targetView as TangramHorizontalItemView
            val clickData = targetView.getClickData()?.data
            var data: List<DialogDataResponse>? = null
            // Click data that is not a List leaves data null, so the tap does nothing.
            if (clickData is List<*>) {
                data = clickData as List<DialogDataResponse>
            }
            data?.apply {
                if (isNotEmpty()) {
                    // The names keep the order of the data, so a picker position indexes both;
                    // picking position 1 of A, B fills TangramFillWrapper("B", "B").
                    val itemList = arrayOfNulls<String>(size)
                    forEachIndexed { index, dialogDataResponse ->
                        itemList[index] = dialogDataResponse.name
                    }
                    val dialog = ItemPickerDialog()
                    dialog.setItems(itemList)
                    dialog.setCancelable(cancelable)
                    // A null name at the picked position writes nothing, but the dialog still
                    // closes; dismissAllowingStateLoss lets it close even after the activity state
                    // is saved.
                    dialog.setOnItemClickListener { position ->
                        //设置到View上
                        itemList[position]?.let { name ->
                            targetView.setFillData(TangramFillWrapper(name, name))
                        }
                        dialog.dismissAllowingStateLoss()
                    }
                    // The dialog is shown only while the activity is still reachable.
                    addFragmentActivity?.let {
                        dialog.show(
                            addFragmentActivity.supportFragmentManager,
                            "fragmentDialog"
                        )
                    }
                } else {
                    // An empty list is read as data still loading.
                    Toast.makeText(
                        addFragmentActivity,
                        "数据加载中，请稍后...",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (clickType == TangramClickType.COMMON.value) {
            LogFacade.debugFormat("普通模式点击")
        } else if (clickType == TangramClickType.ROUTER.value) {
            LogFacade.debugFormat("路由$routerPath,跳转参数$bundle")
            // The Bundle built from the cell's "bundle" array becomes the route's extras.
            DRouter.build(routerPath).putExtras(bundle).start()
        } else if (clickType == TangramClickType.MULTI.value) {
            dealMultiClick(targetView, cell)
        } else if (clickType == TangramClickType.BARVIEW.value) {
            // Bar clicks are chosen by view id: back finishes the activity, and more only logs.
            when (targetView.id) {
                R.id.ivBack -> {
                    LogFacade.debugFormat("活动栏返回按钮点击")
                    weakActivity.get()?.finish()
                }
                R.id.ivMore -> {
                    LogFacade.debugFormat("活动栏更多按钮点击")
                }
            }
        }

    }
}
