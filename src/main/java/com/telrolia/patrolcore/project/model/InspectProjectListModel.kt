/*
 * Supplies the project list through a suspending call that builds it on the IO dispatcher. Each
 * entry gets a random numeric string, a numbered name, the unfinished status, one shared fixed
 * number, null, and the user info from InspectECloudUtil.
 */
package com.telrolia.patrolcore.project.model

import com.telrolia.patrolcore.constant.ProjectStatus
import com.telrolia.patrolcore.data.wrapper.ProjectWrapper
import com.telrolia.patrolcore.project.contract.InspectProjectListContract
import com.telrolia.patrolcore.util.InspectECloudUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

class InspectProjectListModel : InspectProjectListContract.IInspectTaskListModel {

    // Builds a fixed list of ten placeholder projects
    override suspend fun getMyProjectList(): List<ProjectWrapper> {
        return withContext(Dispatchers.IO) {
            val tempList = mutableListOf<ProjectWrapper>().apply {
                // The range 0..9 is inclusive, so names use i + 1 to count 1 to 10.
                for (i in 0..9) {
                    add(
                        ProjectWrapper(
                            Random.nextInt().toString(),
                            "我是第${i + 1}个工程",
                            ProjectStatus.PROJECT_UNFINISH.status,
                            1601481600000L,
                            null,
                            InspectECloudUtil.getUserInfo() ?: ""
                        )
                    )
                }
            }
            // The caller resumes on its own dispatcher with this list.
            return@withContext tempList
        }
    }
}
