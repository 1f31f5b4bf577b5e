/*
 * Fetches the inspection task for an inspect record, or for caller-supplied relation data when
 * there is none, and turns the server's project tree into display wrappers with already-reported
 * issues attached. getInspectprojectItemWrapper first loads stored issues, then builds a JSON body
 * from user info, relation and remote inspect id, and posts it through the retrofit helper. The
 * response items are gathered into a local list that is read right after that call, so results
 * only count if onSuccess has run by then. The asset reader and the generic array parser are
 * standalone helpers.
 */
package com.telrolia.patrolcore.util

import com.google.gson.JsonParser
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.api.response.ProjectDetailResponse
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.data.wrapper.SubProjctDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.extension.retrofit
import logger.LogFacade
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException

object InspectTaskUtil {

    @Throws(IOException::class)
    fun getAssetString(): String {
        // Reads the whole "all.txt" asset and decodes it as UTF-8; a missing asset throws
        // IOException to the caller.
        return PatrolCore.application.resources.assets.open("all.txt").use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    suspend fun getInspectprojectItemWrapper(
            inspect: Inspect?,
            relationData: String?
    ): List<InspectProjectItemWrapper> = withContext(Dispatchers.IO) {
        // Filled only by onSuccess below; if it is still empty after the call, an empty list is
        // returned.
        val inspectProjectDetailList = mutableListOf<ProjectDetailResponse>()

        // 获取巡检问题
        val issueList =
                if (inspect != null) {
                    // Issues already stored for this local inspect; with no inspect the list is
                    // empty, so no item gets an issue bound.
                    DataBaseUtil.getIssueRepository().getIssueByLocalInspectId(inspect.id)
                } else {
                    listOf<Issue>()
                }

        LogFacade.debugFormat("获取巡查任务时，查询上次已经上报过的问题$issueList")
        val dataMap = JSONObject()
        // One try covers every field, so a malformed user info or relation string drops the fields
        // after it, yet the request is still sent with whatever was put so far.
        try {
            InspectECloudUtil.getUserInfo()?.let { userinfo ->
                dataMap.put("userInfo", JSONObject(userinfo))
            }
            // Caller-supplied relationData is used only when there is no inspect; otherwise the
            // inspect's own relation wins.
            if (inspect == null) {
                if (!TextUtils.isEmpty(relationData)) {
                    dataMap.put("relation", JSONObject(relationData!!))
                }
            } else {
                inspect.relation?.let { relation ->
                    dataMap.put("relation", JSONObject(relation))
                }
            }
            inspect?.inspectId?.let { inspectid ->
                dataMap.put("inspectId", inspectid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val body = dataMap.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        retrofit(api = {
            ApiUtil.eCloudApiManager.getInspectTask(
                    requestBody = body
            )
        }) {
            onSuccess = {
                inspectProjectDetailList.addAll(it)
            }
            // Failures are only printed, which leaves the list empty and yields an empty result.
            onFailure = { exception, _, _ ->
                exception?.printStackTrace()
            }
            onComplete = { }
        }

        val inspectProjectItemWrapperList = mutableListOf<InspectProjectItemWrapper>()

        if (inspectProjectDetailList.isEmpty()) return@withContext inspectProjectItemWrapperList

        // The shape is decided by the first element alone. If it has a non-empty sub, each
        // top-level entry becomes a group whose sub entries are the items, e.g. [{id:1,
        // sub:[{id:7}]}, {id:2, sub:[]}] gives two wrappers, the second with no items. Otherwise
        // all top-level entries become items of one wrapper with a null group header.
        if (inspectProjectDetailList[0].sub?.isNotEmpty() == true) {
            inspectProjectDetailList.forEach { projectDetail ->

                val projectItemDetailList = mutableListOf<ProjectItemDetailWrapper>()
                // A later entry whose sub is null still becomes a group, just with no items.
                projectDetail.sub?.forEach { inspectProjectDetail ->

                    val projectItemDetail = ProjectItemDetailWrapper(
                            inspectProjectDetail.id.toString(),
                            inspectProjectDetail.name,
                            group = inspectProjectDetail.groupName
                    )

                    // 设置已经上报问题
                    issueList.forEach { issue ->
                        issue.relationData?.let { issueRelationData ->
                            val issueRelationDataWrapper = PatrolCore.getGSONInstance().fromJson(
                                    issueRelationData,
                                    IssueRelationDataWrapper::class.java
                            )

                            // Ids are compared as strings; when several issues match one item, the
                            // last one in issueList overwrites the earlier ones.
                            if (issueRelationDataWrapper.inspectItemId == inspectProjectDetail.id.toString()) {
                                projectItemDetail.bindIssue = issue
                                projectItemDetail.status = issueRelationDataWrapper.insepctStatus
                            }
                        }
                    }
                    projectItemDetailList.add(projectItemDetail)
                }

                val inspectProjectItemWrapper = InspectProjectItemWrapper(
                        SubProjctDetailWrapper(projectDetail.id, projectDetail.name), projectItemDetailList
                )
                inspectProjectItemWrapperList.add(inspectProjectItemWrapper)
            }
        } else {
            val projectItemDetailList = mutableListOf<ProjectItemDetailWrapper>()
            inspectProjectDetailList.forEach { projectDetail ->

                val projectItemDetail = ProjectItemDetailWrapper(
                        projectDetail.id,
                        projectDetail.name,
                        group = projectDetail.groupName
                )

                issueList.forEach { issue ->
                    issue.relationData?.let { issueRelationData ->
                        val issueRelationDataWrapper = PatrolCore.getGSONInstance().fromJson(
                                issueRelationData,
                                IssueRelationDataWrapper::class.java
                        )

                        // The same matching as above, against the top-level entry id.
                        if (issueRelationDataWrapper.inspectItemId == projectDetail.id) {
                            projectItemDetail.bindIssue = issue
                            projectItemDetail.status = issueRelationDataWrapper.insepctStatus
                        }
                    }
                }
                projectItemDetailList.add(projectItemDetail)
            }
            inspectProjectItemWrapperList.add(InspectProjectItemWrapper(null, projectItemDetailList))
        }

        return@withContext inspectProjectItemWrapperList
    }

    /**
     * The text must be a JSON array; any other top-level value makes asJsonArray throw. Each
     * element is then mapped to T with the shared Gson instance.
     */
    fun <T> jsonToBeanList(json: String, t: Class<T>): List<T> {
        val jsonElements = JsonParser.parseString(json).asJsonArray

        return jsonElements.map {
            PatrolCore.getGSONInstance().fromJson(it, t)
        }
    }
}
