/*
 * Builds the detail screen data for a special temporary inspection. getSpecialInspectData reads
 * the inspection's stored issues and trajectory, formats the title, date, staff name, issue count,
 * duration, mileage and start/end times, then calls getSpecialTask and packs everything into one
 * wrapper. getSpecialTask switches to the IO dispatcher, posts the user info, relation and
 * inspectId as JSON to the inspect-task endpoint, and pairs each returned task item that has
 * coordinates with the stored issues that point at that item's id. The two methods share no
 * fields; only the Inspect argument passes between them.
 */
package com.telrolia.patrolcore.temporary.model

import android.text.TextUtils

import app.storage.AliveManager

import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.data.api.response.ProjectDetailResponse
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.IssueReportFragmentAdapterDataWrapper
import com.telrolia.patrolcore.data.wrapper.SpecialTemporaryInspectDetailWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.temporary.contract.SpecialTemporaryDetailContract
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.DataBaseUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.IssueRecordUtils
import com.telrolia.patrolcore.util.TimeUtils
import com.telrolia.patrolcore.util.TrajectoryUtil
import com.telrolia.patrolcore.util.UserInfoParser

import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logger.LogFacade

import org.json.JSONObject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Adds the special-inspection queries to the base temporary detail model and keeps no state of its
 * own.
 */
class SpecialTemporaryDetailModel : TemporaryDetailModel(),
    SpecialTemporaryDetailContract.ISpecialTemporaryDetailModel {

    /**
     * Suspends until the task request in getSpecialTask finishes, because that list is the last
     * part of the result.
     */
    override suspend fun getSpecialInspectData(inspect: Inspect): SpecialTemporaryInspectDetailWrapper {
        //巡查详情信息
        with(inspect) {
            //上报的隐患列表
            val issueList: List<Issue> =
                DataBaseUtil.issueRepository.getIssueByLocalInspectId(id)
            //轨迹点
            val pointList = TrajectoryUtil.getInspectTrajectory(this)
            // Duration is computed from this inspect's start and end times. Null or empty falls
            // back to "00:00:00".
            val storedDuration: String? = TimeUtils.getDuration(((inspect.endTime ?: 0L) - inspect.startTime).coerceAtLeast(0))
            //巡查项目名称
            val inspectProjectTitle = relation?.let { InspectRelationParser.getInspectName(it) } ?: ""
            //巡查日期
            val inspectTime = TimeUtils.shortDateFormat.format(inspect.startTime)
            //巡查人
            val inspectionStaffName =
                InspectECloudUtil.userInfo?.run { UserInfoParser.getUserName(this) }

            //上报问题数量
            val totalReportIssue = issueList.size.toString()
            //巡查时长
            val duration = if (TextUtils.isEmpty(storedDuration)) {
                "00:00:00"
            } else {
                storedDuration
            }
            //巡查总里程
            val distance = TrajectoryUtil.getDistance(pointList)
            val distanceKm = distance / 1000
            // The pattern "0.00" always gives at least one integer digit and exactly two decimals,
            // so 1.2345 becomes "1.23" and 0.5 becomes "0.50".
            val df = DecimalFormat("0.00")
            val inspectTotalMileage = df.format(distanceKm) + "km"

            //巡查开始时间
            val inspectStartTime = inspect.startTime.run { TimeUtils.timeFormat.format(this) }

            //巡查结束时间
            val inspectEndTime = inspect.endTime.run { TimeUtils.timeFormat.format(this) }

            // getSpecialTask is evaluated as the last argument, so the wrapper is built only after
            // the network task list has been matched.
            return SpecialTemporaryInspectDetailWrapper(
                pointList,
                inspectProjectTitle,
                inspectTime,
                inspectionStaffName,
                totalReportIssue,
                duration,
                inspectTotalMileage,
                inspectStartTime,
                inspectEndTime,
                getSpecialTask(inspect)
            )
        }
    }

    override suspend fun getSpecialTask(inspect: Inspect): MutableList<IssueReportFragmentAdapterDataWrapper> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<IssueReportFragmentAdapterDataWrapper>()

            val mList = mutableListOf<ProjectDetailResponse>()

            // Holds the issues already saved for this inspection. They are matched against the
            // fetched task items further down.
            var old: List<Issue> = emptyList()
            val localInspect = inspect
            if (localInspect != null) {
                //查询历史上报的隐患
                old = DataBaseUtil.issueRepository.getIssueByLocalInspectId(localInspect.id)
            }

            LogFacade.debugFormat("专项巡查获取任务时，查询上次已经上报过的问题${old}")

            // Each key is added only when its value is present. If parsing userInfo or relation
            // throws, the exception is printed and the request is still sent with the keys added
            // so far.
            val json = JSONObject()
            try {
                //获取专项巡查的方案信息
                InspectECloudUtil.userInfo?.run {
                    // userInfo is parsed and nested as a JSON object rather than stored as a plain
                    // string, so it must hold valid JSON object text.
                    json.put("userInfo", JSONObject(this))
                }

                inspect?.run {
                    inspect.relation?.also { json.put("relation", JSONObject(it)) }
                }

                inspect?.run {
                    inspect.inspectId?.also { json.put("inspectId", it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val requestBody =
                json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // mList is filled only by onSuccess. If onFailure runs instead, mList stays empty, the
            // matching below adds nothing and an empty list is returned.
            retrofit({
                ApiUtil.eCloudApiManager.getInspectTask(requestBody = requestBody)
            }) {

                onSuccess = {
                    LogFacade.debugFormat("专项行动获取到的数据:$it")

                    with(mList) {
                        // Clearing first keeps a repeated success callback from duplicating items.
                        clear()
                        addAll(it)
                    }
                }
                onFailure = { throwable, errorName, errorCode ->
                    throwable?.printStackTrace()
                }
            }


            if (mList.isNotEmpty()) {
                mList.forEach { item ->
                    val recordLongitude = item.lgtd?.toDouble() ?: return@forEach
                    val recordLatitude = item.lttd?.toDouble() ?: return@forEach
                    // Each stored issue whose relationData parses to an inspectItemId equal to
                    // this item's id gives one entry. An issue with null relationData never
                    // matches. For example, items A (id 1) and B (id 2) with issues x→1, y→1 and
                    // z→3 give entries x and y, both with A's coordinates.
                    old.forEach { issue ->
                        if (issue.relationData?.run {
                                // Relation data is parsed again for every item, so the work grows
                                // as items times issues.
                                PatrolCore.GSONInstance.fromJson(
                                    this,
                                    IssueRelationDataWrapper::class.java
                                ).inspectItemId == item.id
                            } == true
                        ) {
                            val issueId = issue.id
                            val localImgUrl = IssueRecordUtils.getFirstMediaPath(issue)
                            val name = IssueRecordUtils.getIssuePointName(issue)
                            val issueStatus = IssueRecordUtils.getIssueStatus(issue)

                            // The coordinates come from the task item, not from the issue.
                            list.add(
                                IssueReportFragmentAdapterDataWrapper(
                                    issueId,
                                    localImgUrl,
                                    name,
                                    issueStatus,
                                    issue.time,
                                    issue,
                                    recordLongitude,
                                    recordLatitude
                                )
                            )
                        }
                    }

                }
            }
            // Entries follow the order of the task items, and within one item the order of the
            // stored issues.
            list
        }
}
