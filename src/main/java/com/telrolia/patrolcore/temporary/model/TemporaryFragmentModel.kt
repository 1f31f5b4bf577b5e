/*
 * Loads finished inspections that are not deleted, for the current system and user, and wraps each
 * as a temporary task. Each wrapper carries the inspection, its plan name, its count of
 * nonconforming issues and its start time. The method is open so subclasses can swap the counting
 * rule. Reads run on the IO dispatcher.
 */
package com.telrolia.patrolcore.temporary.model

import com.telrolia.patrolcore.data.wrapper.TemporaryTaskWrapper
import com.telrolia.patrolcore.temporary.contract.TemporaryFragmentContract
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.IssueJsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description: 临时巡检
 */
open class TemporaryFragmentModel : TemporaryFragmentContract.ITemporaryModel {

    override suspend fun getTemporaryTask(): ArrayList<TemporaryTaskWrapper> {
        val list = arrayListOf<TemporaryTaskWrapper>()
        withContext(Dispatchers.IO) {
            // If the system id or the user info is missing, the block exits early and an empty
            // list is returned.
            val sysId = InspectECloudUtil.getSysId() ?: return@withContext
            val userInfo = InspectECloudUtil.getUserInfo() ?: return@withContext
            /*获取所有已结束没有删除任务*/
            val taskFinished = DataBaseUtil.inspectRepository.getFinishedButNotDeleteInspect(sysId, userInfo)
            taskFinished.forEach {
                //得到计划名称
                val planName = it.relation?.let { relation ->
                    InspectRelationParser.getInspectName(relation)
                }
                //得到不合格数量
                val issueData = DataBaseUtil.issueRepository.getIssueByLocalInspectId(it.id)
                // Only the issues that IssueJsonUtil judges abnormal are counted here, and the
                // count is narrowed with toInt when the wrapper is built.
                val abNormalNum = IssueJsonUtil.getAbNormalIssueCount(issueData)
                //拼接成临时任务模型
                var startTime = it.startTime
                // Inspections whose relation is null yield no plan name and are skipped.
                if (planName != null) {
                    list.add(
                        TemporaryTaskWrapper(
                            it,
                           planName,
                            abNormalNum.toInt(),
                            startTime
                        )
                    )
                }
            }
        }
        // The list is returned after withContext completes, so callers receive the fully built
        // list.
        return list
    }

}
