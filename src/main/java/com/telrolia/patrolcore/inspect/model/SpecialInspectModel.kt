/*
 * Fetches the special-inspection task list from the remote API and marks each task with the issue
 * already reported for it in the local database. getSpecialInspectTask builds a JSON request from
 * the user info, the relation data and the inspect id. It posts that request and turns each
 * returned item that has coordinates into a SpecialInspectTaskWrapper. It then binds matching
 * local issues to those wrappers. refreshIssueData repeats only the binding step on an existing
 * list, and countIssues counts the tasks that have a bound issue.
 */
package com.telrolia.patrolcore.inspect.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import android.text.TextUtils
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.api.response.ProjectDetailResponse
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.SpecialInspectTaskWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.inspect.contract.SpecialInspectContract
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logger.LogFacade
import org.json.JSONObject

class SpecialInspectModel : InspectModel(), SpecialInspectContract.ISpecialInspectModel {
    /**
     * Runs on the IO dispatcher. When inspect is null, no local issues are read, and the relation
     * comes from relationData instead of the inspect record.
     */
    override suspend fun getSpecialInspectTask(
        inspect: Inspect?,
        relationData: String?
    ): MutableList<SpecialInspectTaskWrapper> {
        return withContext(Dispatchers.IO) {
            val result = mutableListOf<SpecialInspectTaskWrapper>()
            val response = mutableListOf<ProjectDetailResponse>()
            //查询本地数据库中该巡检已经上报的问题
            val issue: List<Issue> = if (inspect != null) {
                DataBaseUtil.issueRepository.run {
                    getIssueByLocalInspectId(inspect.id)
                }
            } else {
                emptyList()
            }
            LogFacade.debugFormat("专项巡查获取任务时，查询上次已经上报过的问题$issue")

            val json = JSONObject()
            try {
                // 用户信息
                val innerUserInfo = InspectECloudUtil.userInfo
                innerUserInfo?.also {
                    json.put("userInfo", JSONObject(it))
                }

                if (inspect == null) {
                    if (!TextUtils.isEmpty(relationData)) {
                        json.put("relation", JSONObject(relationData))
                    }
                } else {
                    inspect.relation?.also {
                        json.put("relation", JSONObject(it))
                    }
                }
                inspect?.inspectId?.also {
                    json.put("inspectId", it)
                }
            } catch (e: Exception) {
                // If the userInfo or relation string is not valid JSON, filling stops at that
                // point, and the keys already put are still sent.
                e.printStackTrace()
            }

            //专项巡查请求任务列表
            val requestBody: RequestBody = json.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // onSuccess replaces the collected items. onFailure only logs, so a failed call leaves
            // the response empty and the method returns an empty list.
            retrofit({ ApiUtil.eCloudApiManager.getInspectTask(requestBody = requestBody) }) {
                onSuccess = {
                    LogFacade.debugFormat("专项行动获取到的数据:$it")
                    response.clear()
                    response.addAll(it)
                }
                onFailure = { e, _, _ ->
                    e?.printStackTrace()
                }
            }
            if (!response.isNullOrEmpty()) {
                response.forEach { responseItem ->
                    val longitude = responseItem.lgtd?.toDouble() ?: return@forEach
                    val latitude = responseItem.lttd?.toDouble() ?: return@forEach
                    val wrapper = SpecialInspectTaskWrapper(
                        responseItem.id,
                        responseItem.name,
                        responseItem.linkUrl,
                        longitude,
                        latitude,
                        responseItem.riverName ?: "未知"
                    )
                    // A task matches an issue when the inspectItemId in the issue's relation JSON
                    // equals the task id as a string. For example, task id 12 matches an issue
                    // whose relation holds inspectItemId "12". Every local issue is checked, so if
                    // several issues carry the same inspectItemId, the last one in the list wins.
                    issue.forEach { issueItem ->
                        issueItem.relationData?.also {
                            val specialInspectTaskRelation =
                                PatrolCore.GSONInstance.fromJson(
                                    it,
                                    IssueRelationDataWrapper::class.java
                                )
                            if (specialInspectTaskRelation.inspectItemId == wrapper.id.toString()) {
                                //绑定对应的问题并沿用其巡查状态
                                wrapper.bindIssue = issueItem
                                wrapper.status = specialInspectTaskRelation.insepctStatus
                            }
                        }
                    }
                    result.add(wrapper)
                }
            }
            result
        }
    }

    /**
     * Updates the given wrappers in place from the current local issues, without switching
     * dispatcher. The matching rule is the same as in getSpecialInspectTask.
     */
    override suspend fun refreshIssueData(
        inspect: Inspect,
        taskList: List<SpecialInspectTaskWrapper>
    ) {
        val issueList = DataBaseUtil.issueRepository.getIssueByLocalInspectId(inspect.id)
        taskList.forEach { taskItem ->
            var task = false
            issueList.forEach { issueItem ->
                issueItem.relationData?.also {
                    val specialInspectTaskRelation =
                        PatrolCore.GSONInstance.fromJson(
                            it,
                            IssueRelationDataWrapper::class.java
                        )
                    if (specialInspectTaskRelation.inspectItemId == taskItem.id.toString()) {
                        taskItem.bindIssue = issueItem
                        taskItem.status = specialInspectTaskRelation.insepctStatus
                        task = true
                    }
                }
            }
            // A task with no matching issue is reset to no bound issue and status true. This way a
            // task whose issue is no longer stored locally loses its earlier binding.
            if (!task) {
                taskItem.bindIssue = null
                taskItem.status = true
            }
        }
    }

    /**
     * Returns how many tasks have an issue bound. For three tasks of which two were matched, it
     * returns 2, and it returns 0 for an empty list.
     */
    override suspend fun countIssues(specialTaskList: List<SpecialInspectTaskWrapper>): Int {
        return withContext(Dispatchers.IO) {
            var count = 0
            if (!specialTaskList.isNullOrEmpty()) {
                specialTaskList.forEach { taskItem ->
                    if (taskItem.bindIssue != null)
                        count++
                }
            }
            count
        }
    }
}
