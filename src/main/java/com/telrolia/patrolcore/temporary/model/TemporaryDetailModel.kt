/*
 * Builds the detail data for a locally stored inspect and forwards upload and delete requests for
 * it. getInspectData reads the issues stored under the inspect's id and its trajectory points,
 * then derives the duration and the mileage. It packs these, with formatted dates and times, into
 * a TemporaryInspectDetailWrapper. The upload and delete methods return whatever boolean the util
 * objects report.
 */
package com.telrolia.patrolcore.temporary.model

import android.text.TextUtils
import app.storage.AliveManager
import com.telrolia.patrolcore.data.wrapper.TemporaryInspectDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.temporary.contract.TemporaryDetailContract
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectDeleteUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.InspectTaskUtil
import com.telrolia.patrolcore.util.InspectUploadUtil
import com.telrolia.patrolcore.util.TimeUtils
import com.telrolia.patrolcore.util.TrajectoryUtil
import com.telrolia.patrolcore.util.UserInfoParser
import java.text.DecimalFormat

/**
 * 暂存巡查详情：本地保存的巡查、轨迹和问题，上报或删除该巡查
 */
open class TemporaryDetailModel : TemporaryDetailContract.ITemporaryDetailModel {

    override suspend fun getInspectData(inspect: Inspect): TemporaryInspectDetailWrapper {
        with(inspect) {
            //上报的问题
            val issueList = DataBaseUtil.issueRepository.getIssueByLocalInspectId(id)
            //轨迹点
            val pointList = TrajectoryUtil.getInspectTrajectory(this)
            // With an end time, the duration is endTime minus startTime, clamped at zero; start
            // 8000 and end 5000 give getDuration(0). Without an end time, the stored
            // "inspectDuration" string is used, or "00:00:00" when that string is null or empty.
            val storedDuration = AliveManager.get("inspectDuration") as String?
            val duration = endTime?.let { TimeUtils.getDuration((it - startTime).coerceAtLeast(0)) }
                ?: if (TextUtils.isEmpty(storedDuration)) "00:00:00" else storedDuration
            //巡查总里程，米转千米
            val inspectTotalMileage = DecimalFormat("0.00").format(TrajectoryUtil.getDistance(pointList) / 1000) + "km"
            // The user name comes from InspectECloudUtil.userInfo, not from the inspect's own
            // userInfo field. The inspect name is an empty string when relation is null.
            return TemporaryInspectDetailWrapper(
                pointList,
                relation?.let { InspectRelationParser.getInspectName(it) } ?: "",
                TimeUtils.shortDateFormat.format(startTime),
                InspectECloudUtil.userInfo?.run { UserInfoParser.getUserName(this) },
                issueList.size.toString(),
                duration,
                inspectTotalMileage,
                TimeUtils.timeFormat.format(startTime),
                endTime?.let { TimeUtils.timeFormat.format(it) },
                //巡查项及其已上报的问题
                InspectTaskUtil.getInspectprojectItemWrapper(this, relation)
            )
        }
    }

    override suspend fun uploadInsepct(inspect: Inspect): Boolean =
        InspectUploadUtil.uploadInspectDataToStopInspect(inspect)

    override suspend fun deleteInspect(inspect: Inspect): Boolean =
        InspectDeleteUtil.deleteInspectRecord(inspect)
}
