/*
 * Presenter for the patrol home screen. It loads the main tabs, wrapping the load in a loading
 * dialog, and falls back to parsing the bundled tab.json asset when the model returns null. It
 * shows today's unfinished task only when that task has a non-empty id. It stops unfinished patrol
 * tasks from before today and notifies the view only on success. Service starts go to a single
 * private model held in the companion object.
 */
package com.telrolia.patrolcore.homepage.presenter

import android.text.TextUtils
import com.google.gson.JsonParser
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.api.response.MainTabResponseData
import com.telrolia.patrolcore.homepage.contract.PatrolHomeContract
import com.telrolia.patrolcore.homepage.model.PatrolHomeModel
import logger.LogFacade

class PatrolHomePresenter(view: PatrolHomeContract.IPatrolHomeView) :
    PatrolHomeContract.AbsPatrolHomePresenter(view) {


    companion object {
        @JvmStatic
        private val model = PatrolHomeModel()
    }

    override fun getModel(): PatrolHomeContract.IPatrolHomeModel {
        return model
    }

    override suspend fun getTabData() {
        // The dialog is shown before the load and cancelled after whichever branch runs.
        getView()?.showLoadingDialog()
        /*
            如果 tab 接口没有值，就读取本地 tab.json
         */
        val tabData = model.getTabData()
        if (tabData != null) {
            getView()?.getMainTabDataSuccess(tabData)
        } else {
            // The asset is read and parsed again on every fallback, and the resulting list is
            // passed to the view even if it is empty.
            jsonToBeanList(getAssetString(), MainTabResponseData::class.java).run {
                LogFacade.debugFormat("模拟tab数据:$this")
                getView()?.getMainTabDataSuccess(this)
            }
        }
        getView()?.cancelLoadingDialog()
    }


    fun getAssetString(): String {
        // use closes the asset stream once all bytes are read, and the bytes are then decoded as
        // UTF-8.
        return PatrolCore.application.resources.assets.open("tab.json").use { it.readBytes() }
            .toString(Charsets.UTF_8)
    }

    override suspend fun getTodayUnFinishedTask() {
        model.getTodayUnFinishedTask()?.let {
            // A task whose id is null or empty is treated as no task, so no dialog appears.
            if (!TextUtils.isEmpty(it.id)) {
                getView()?.showTodayUnFinishDialog(it)
            }
        }
    }

    fun <T> jsonToBeanList(json: String, t: Class<T>): List<T> {
        val dataList = ArrayList<T>()
        // The top-level JSON must be an array, and each element is converted to t separately with
        // the shared Gson instance; for example, "[{…},{…}]" yields two items in order.
        JsonParser.parseString(json).asJsonArray.forEach {
            dataList.add(PatrolCore.gsonInstance.fromJson(it, t))
        }
        return dataList
    }

    override fun startInspectDeleteService() {
        model.startInspectDeleteService()
    }

    override fun startTrajectoryUploadService() {
        model.startTrajectoryUploadService()
    }

    override suspend fun stopUnfinishedPatrolTaskBeforeToday() {
        val success = model.stopUnfinishedPatrolTaskBeforeToday()
        // On failure the result is only logged and the view is not told.
        if (success) {
            getView()?.stopTodayBeforeTaskSuccess()
        } else {
            LogFacade.debugFormat("未找到今天之前未结束的巡查，或者查找过程中出现错误！")
        }
    }
}
