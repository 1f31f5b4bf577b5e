/*
 * Saves an inspection issue and its media attachments to the local database on the IO dispatcher.
 * Saving and updating both build the issue JSON from every cached Tangram view through
 * getIssueJsonData. They then derive an inspection-status flag from the value under the status
 * view's jsonKey and store it in the relation data, serialized with the shared Gson instance.
 * Attachments are written through saveAttachment before the issue row is inserted or updated, and
 * a false result there makes the caller return null without writing the issue row. The views in
 * TangramViewCache are read as shared state, so they must hold the form being saved when these
 * methods run.
 */
package com.telrolia.patrolcore.issue.model

import com.amap.api.location.AMapLocation
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.data.wrapper.TangramMediaDataWrapper
import com.telrolia.patrolcore.database.entity.Attachment
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.issue.contract.IssueContract
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.IssueJsonUtil
import com.telrolia.patrolcore.util.TangramViewCache
import logger.LogFacade
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IssueModel : IssueContract.IIssueModel {

    override suspend fun saveIssue(
        localInspectId: String, aMapLocation: AMapLocation?, time: Long,
        issueRelation: IssueRelationDataWrapper?,
        reportType: Int, mediaItemList: List<TangramMediaDataWrapper>, fillData: TangramFillWrapper<*>
    ): Issue? {
        return withContext(Dispatchers.IO) {
            val uuid = UUID.randomUUID().toString().lowercase(Locale.CHINA)
            val issue = Issue(uuid, localInspectId, null, time, getIssueJsonData(fillData), null, reportType)
            issueRelation?.apply {
                // The flag is true only when the value under the status view's jsonKey parameter
                // equals the string "1"; any other value gives false.
                val checkStatus =
                    IssueJsonUtil.getValueByKey(
                        issue.issueJson,
                        TangramViewCache.statusView?.cell?.optStringParam("jsonKey")
                    ) == "1"
                insepctStatus = checkStatus
                issue.relationData = PatrolCore.gsonInstance.toJson(this)
            }
            aMapLocation?.apply {
                issue.position = InspectECloudUtil.aMapLocation2JsonObject(this).toString()
            }
            // Attachments are stored first, and the issue row is inserted only after they succeed;
            // otherwise the caller gets null.
            if (!saveAttachment(issue.id, time, mediaItemList)) {
                LogFacade.debugFormat("保存新issue操作失败")
                return@withContext null
            } else {
                DataBaseUtil.issueRepository.insertIssue(issue)
                LogFacade.debugFormat("保存新issue操作成功")
            }
            return@withContext issue
        }
    }

    override suspend fun updateIssue(
        issue: Issue, mediaItemList: List<TangramMediaDataWrapper>,
        fillData: TangramFillWrapper<*>
    ): Issue? {
        return withContext(Dispatchers.IO) {
            issue.issueJson = getIssueJsonData(fillData)
            // The stored relation JSON is read back, so an issue whose relationData is null keeps
            // null here and gets no status flag.
            val issueRelation = PatrolCore.gsonInstance.fromJson(
                issue.relationData,
                IssueRelationDataWrapper::class.java
            )
            val checkStatus =
                IssueJsonUtil.getValueByKey(
                    issue.issueJson,
                    TangramViewCache.statusView?.cell?.optStringParam("jsonKey")
                ) == "1"
            issueRelation?.insepctStatus = checkStatus
            issue.relationData = issueRelation?.let { PatrolCore.gsonInstance.toJson(it) }
            // Old attachments for this issue are removed first, so the given list replaces them
            // entirely, and the issue's original time is reused as the attachment time.
            DataBaseUtil.attachmentRepository.deleteAttachmentByRelateId(issue.id)
            if (!saveAttachment(issue.id, issue.time, mediaItemList)) {
                return@withContext null
            } else {
                DataBaseUtil.issueRepository.updateIssue(issue)
            }
            return@withContext issue
        }
    }

    private suspend fun saveAttachment(
        issueId: String, time: Long,
        mediaItemList: List<TangramMediaDataWrapper>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // An empty list counts as success, so an issue can be saved with no media.
            if (mediaItemList.isEmpty()) {
                return@withContext true
            }
            var count = 0
            for (data in mediaItemList) {
                val attachment = Attachment(
                    UUID.randomUUID().toString().lowercase(Locale.CHINA), issueId, data.path, null,
                    data.type, time
                )
                DataBaseUtil.attachmentRepository.insert(attachment)
                count++
            }
            return@withContext count == mediaItemList.size
        }
    }

    /**
     * Builds {"data":[...]} with one object per view value. For example, views giving {"a":1} and
     * {"wellIdno":"W1"} produce {"data":[{"a":1},{"wellIdno":"W1"}]}, with no fallback entry
     * added.
     */
    override fun getIssueJsonData(fillData: TangramFillWrapper<*>): String {
        val jsonObject = JSONObject()
        val dataArray = JSONArray()
        var wellCode = false
        TangramViewCache.getAllViews().forEach {
            val jsonValue = it.view.getJsonValue()
            LogFacade.debugFormat("获取到的json:$jsonValue")
            jsonValue?.apply {
                try {
                    // Only the first key of each object is checked for wellIdno. An empty object
                    // throws here and is left out of the array.
                    if ("wellIdno" == keys().next()) {
                        wellCode = true
                    }
                    dataArray.put(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // No view supplied the well id, so fall back to the fill data's id
        if (!wellCode) {
            JSONObject().apply {
                put("wellIdno", fillData.id)
                dataArray.put(this)
            }
        }
        try {
            jsonObject.put("data", dataArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }
}
