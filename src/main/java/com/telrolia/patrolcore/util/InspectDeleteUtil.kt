/*
 * Removes a patrol record from the server and then from the device. deleteInspectRecord deletes
 * the local copy only once the server delete reports success, or when the record has no server id.
 * The local delete runs on the IO dispatcher and clears, in order, the attachments of each issue,
 * the issues, the trajectory and finally the patrol row.
 */
package com.telrolia.patrolcore.util

import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.extension.retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 巡查记录删除：服务端记录与本地记录（任务、轨迹、隐患及其附件）
 */
object InspectDeleteUtil {

    /**
     * 删除服务端的巡查记录，成功后删除本地记录
     * @return 删除成功返回true
     */
    suspend fun deleteInspectRecord(inspect: Inspect): Boolean = withContext(Dispatchers.IO) {
        var success = false
        // A patrol never uploaded has no server record; only the local one is removed.
        val inspectId = inspect.inspectId
        if (inspectId.isNullOrEmpty()) {
            success = true
        } else {
            retrofit({ ApiUtil.eCloudApiManager.deleteInspectRecord(inspectId = inspectId) }) {
                onSuccess = { success = it }
                // A failed request leaves success false, so nothing local is deleted.
                onFailure = { e, _, _ -> e?.printStackTrace() }
            }
        }
        if (success) {
            deleteLocalInspectRecord(inspect)
        }
        success
    }

    /**
     * 删除本地巡查记录及其轨迹、隐患和隐患附件
     */
    suspend fun deleteLocalInspectRecord(inspect: Inspect) = withContext(Dispatchers.IO) {
        // Attachments are looked up through the issues, so they must be deleted before the issues
        // are.
        DataBaseUtil.issueRepository.getIssueByLocalInspectId(inspect.id).forEach {
            DataBaseUtil.attachmentRepository.deleteAttachmentByRelateId(it.id)
        }
        DataBaseUtil.issueRepository.deleteIssueByLocalInspectId(inspect.id)
        DataBaseUtil.trajectoryRepository.deleteTrajectoryByLocalInspectId(inspect.id)
        DataBaseUtil.inspectRepository.deleteInspect(inspect)
    }
}
