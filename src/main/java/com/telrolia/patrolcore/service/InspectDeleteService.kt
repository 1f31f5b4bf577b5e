/*
 * Runs as an IntentService. For each intent it loads the inspection records marked as deleted for
 * the current system id and user, then deletes each one through InspectDeleteUtil. The work runs
 * inside runBlocking, so the worker thread stays busy until every record has been tried.
 */
package com.telrolia.patrolcore.service

import android.app.IntentService
import android.content.Intent
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectDeleteUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logger.LogFacade

class InspectDeleteService : IntentService("InspectDeleteService"),
        CoroutineScope by CoroutineScope(Dispatchers.IO) {

    override fun onHandleIntent(intent: Intent?) {
        LogFacade.debugFormat("开启了删除巡查任务的服务")
        // runBlocking keeps onHandleIntent from returning until the deletions finish.
        // IntentService handles its queued intents one at a time on a single worker thread.
        runBlocking(Dispatchers.IO) {
            //删除本地已被标记删除的巡查记录
            val systemId = InspectECloudUtil.sysId ?: return@runBlocking
            val userInfo = InspectECloudUtil.userInfo ?: return@runBlocking
            val deletedInspect =
                    DataBaseUtil.inspectRepository.getDeletedInspect(systemId, userInfo)
            if (deletedInspect.isNullOrEmpty()) {
                LogFacade.debugFormat("暂时没有本地被删除的巡查任务")
                return@runBlocking
            } else {
                for (inspect in deletedInspect) {
                    val deleteInspectRecordResult = InspectDeleteUtil.deleteInspectRecord(inspect)
                    // A failure is only logged; the loop moves on to the next record, and the
                    // failed record is not retried here.
                    if (!deleteInspectRecordResult) {
                        LogFacade.debugFormat("删除巡查记录失败!")
                    }
                }
            }
        }
    }
}
