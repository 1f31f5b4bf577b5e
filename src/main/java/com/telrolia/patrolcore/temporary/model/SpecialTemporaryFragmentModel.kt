/*
 * Builds the special temporary task list from finished inspections that are not deleted, for the
 * current system and user. It reuses the parent model's flow and overrides only getTemporaryTask.
 * The one difference is the count: it uses the total number of issues for each inspection instead
 * of the parent's abnormal count. All reads run on the IO dispatcher.
 */
package com.telrolia.patrolcore.temporary.model

import com.telrolia.patrolcore.data.wrapper.TemporaryTaskWrapper
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description: 专项临时
 */
class SpecialTemporaryFragmentModel : TemporaryFragmentModel() {

    override suspend fun getTemporaryTask(): ArrayList<TemporaryTaskWrapper> {
        val list = arrayListOf<TemporaryTaskWrapper>()
        withContext(Dispatchers.IO) {
            // If either the system id or the user info is null, the block returns early and the
            // caller gets an empty list.
            val sysId = InspectECloudUtil.getSysId() ?: return@withContext
            val userInfo = InspectECloudUtil.getUserInfo() ?: return@withContext
            /*获取所有已结束没有删除任务*/
            val taskFinished = DataBaseUtil.inspectRepository.getFinishedButNotDeleteInspect(sysId, userInfo)
            taskFinished.forEach {
                //得到计划名称
                val planName = it.relation?.let { relation ->
                    InspectRelationParser.getInspectName(relation)
                }
                //得到问题数量
                val issueData = DataBaseUtil.issueRepository.getIssueByLocalInspectId(it.id)
                // Every issue linked to the local inspection id is counted, so three issues give
                // 3, whatever their state.
                val abNormalNum = issueData.size
                //拼接成临时任务模型
                var startTime = it.startTime
                // An inspection with a null relation has no plan name and is left out of the list.
                if (planName != null) {
                    list.add(
                        TemporaryTaskWrapper(
                            it,
                            planName,
                            abNormalNum,
                            startTime
                        )
                    )
                }
            }
        }
        // The list is filled inside withContext and returned only after that block ends, in the
        // order the repository gave.
        return list
    }

}
