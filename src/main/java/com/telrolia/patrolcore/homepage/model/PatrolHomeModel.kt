/*
 * Backs the patrol home screen: it starts the inspection-delete and trajectory-upload services,
 * fetches the main tab list from the remote API, and looks up unfinished inspections in the local
 * database. The database lookups are limited to the sysId and userInfo held by InspectECloudUtil
 * and run on Dispatchers.IO, so the suspend methods need a coroutine. Stopping older tasks uploads
 * each one in turn and reports whether every upload succeeded.
 */
package com.telrolia.patrolcore.homepage.model

import com.telrolia.patrolcore.data.api.response.MainTabResponseData
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.extension.startService
import com.telrolia.patrolcore.homepage.contract.PatrolHomeContract
import com.telrolia.patrolcore.service.InspectDeleteService
import com.telrolia.patrolcore.service.TrajectoryUploadService
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectUploadUtil
import com.telrolia.patrolcore.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logger.LogFacade

class PatrolHomeModel : PatrolHomeContract.IPatrolHomeModel {
    override fun startInspectDeleteService() {
        startService(InspectDeleteService::class.java)
    }

    override suspend fun getTabData(): List<MainTabResponseData>? {
        var mainTabResponseDataList: List<MainTabResponseData>? = null
        // The list is captured through onSuccess; on failure the stack trace is printed and the
        // method returns null.
        retrofit({
            ApiUtil.eCloudApiManager.getMainTabData()
        }, {
            onSuccess = { mainTabResponseDataList = it }
            onFailure = { throwable, errorMsg, errorCode ->
                throwable?.printStackTrace()
            }
        })
        return mainTabResponseDataList
    }

    /**
     * 查询今日未结束的任务
     * @return 如果有则返回当前未结束的任务，否则返回空
     */
    override suspend fun getTodayUnFinishedTask(): Inspect? {
        var todayUnFinishedInspect: Inspect? = null
        // Today's window runs from the day's origin to its end, both from TimeUtils.nowDate; a
        // null sysId or userInfo leaves the block early and null is returned.
        withContext(Dispatchers.IO) {
            val todayOriginTimeMillis = TimeUtils.getTodayOriginTimeMillis(TimeUtils.nowDate)
            val toadyEndTimeMillis = TimeUtils.getToadyEndTimeMillis(TimeUtils.nowDate)
            val sysId = InspectECloudUtil.sysId ?: return@withContext
            val userInfo = InspectECloudUtil.userInfo ?: return@withContext
            todayUnFinishedInspect = DataBaseUtil.inspectRepository.getUnFinishedInspectByTimePeriod(
                sysId, userInfo, todayOriginTimeMillis, toadyEndTimeMillis)
        }
        LogFacade.debugFormat("查找今天未结束的任务:$todayUnFinishedInspect")
        return todayUnFinishedInspect
    }

    override fun startTrajectoryUploadService() {
        startService(TrajectoryUploadService::class.java)
    }

    /**
     * 结束今天之前未结束的任务
     * @return 全部任务都结束成功时返回 true，没有要处理的任务时返回 false
     */
    override suspend fun stopUnfinishedPatrolTaskBeforeToday(): Boolean {
        var todayBeforeUnFinishedInspect: List<Inspect>? = null
        var successBeFinishedCount = 0
        // A null sysId or userInfo leaves the list null, which the checks below treat the same as
        // having no tasks.
        withContext(Dispatchers.IO) {
            val todayOriginTimeMillis = TimeUtils.getTodayOriginTimeMillis(TimeUtils.nowDate)
            InspectECloudUtil.sysId?.let { sysId ->
                InspectECloudUtil.userInfo?.let { userInfo ->
                    todayBeforeUnFinishedInspect = DataBaseUtil.inspectRepository.getUnFinishedInspectBeforeTheTime(sysId, userInfo, todayOriginTimeMillis)
                }
            }
            if (todayBeforeUnFinishedInspect.isNullOrEmpty()) {
                return@withContext
            }
            // Uploads run one after another, and a failed upload only goes uncounted without
            // stopping the rest.
            todayBeforeUnFinishedInspect?.forEach {
                if (InspectUploadUtil.uploadInspectDataToStopInspect(it)) {
                    successBeFinishedCount++
                }
            }
        }
        // Example: three old tasks with two successful uploads gives 2 != 3, so false, which is
        // also what an empty or null list returns.
        return if (todayBeforeUnFinishedInspect.isNullOrEmpty()) {
            false
        } else {
            successBeFinishedCount == todayBeforeUnFinishedInspect!!.size
        }
    }
}
