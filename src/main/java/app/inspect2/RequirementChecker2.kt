/*
 * Builds the four requirement states shown for an inspection: clock-in completion, photo count,
 * accumulated duration and whether the inspection lies inside the configured valid periods.
 * loadRequirementStates runs on the IO dispatcher and calls checkClockInPoints, checkPhotoCount
 * and checkValidDurations in that order, then wraps the two flags from checkValidDurations into
 * titled states. Photo counting relies on parseMediaItems to decode media JSON stored in each
 * issue's item config. The object keeps no mutable state of its own and reads thresholds from
 * InspectSettings and the clock from AppSettings.
 */
package app.inspect2

import android.text.TextUtils
import config.IssueConfigHolder
import entity.InspectInfo
import app.ui.util.AppSettings
import app.util.GsonProvider
import com.google.gson.reflect.TypeToken
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.type.IssueItemViewType
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.reflect.Type

object RequirementChecker2 {

    /**
     * Gson needs a full generic Type to decode a List, so the TypeToken is built once and reused
     * by every parse.
     */
    private val MEDIA_LIST_TYPE: Type =
        object : TypeToken<List<MediaItemDataWrapper>>() {}.type

    /**
     * Index 0 says whether valid time reached the minimum, index 1 whether both start and end lie
     * in a valid period; the end is planDuration when it is positive, else the current time, so a
     * null planDuration becomes 0 and falls back to now.
     */
    suspend fun checkValidDurations(inspect: InspectInfo): Array<Boolean> {
        val minDurationMills = InspectSettings.minDurationMills()

        val validPeriods = InspectTimeCalculator.parsePeriods(
            InspectSettings.validPeriodsText()
        )
        val endTime = inspect.planDuration ?: 0L
        val nowTimeValid = if (endTime > 0L) InspectTimeCalculator.isInValidPeriod(
            inspect.planDuration!!,
            validPeriods
        ) else InspectTimeCalculator.isInValidPeriod(
            AppSettings.nowMillis(),
            validPeriods
        )
        val startTimeValid =
            InspectTimeCalculator.isInValidPeriod(inspect.startTime, validPeriods)

        val calcEnd =
            if (endTime > 0L) endTime else AppSettings.nowMillis()
        val calculation = InspectTimeCalculator.calculateDuration(
            inspect.startTime,
            validPeriods,
            calcEnd
        )
        // The comparison is inclusive, so a duration exactly equal to the minimum passes.
        val durationPassed = calculation.validDurationMills >= minDurationMills

        return arrayOf(durationPassed, nowTimeValid && startTimeValid)
    }

    /**
     * Returns an empty list when the config is null, has no media-view line, or every media line
     * holds an empty value.
     */
    fun parseMediaItems(itemConfig: IssueConfig?): List<MediaItemDataWrapper> {
        var mediaArray: List<MediaItemDataWrapper>? = null
        val line = itemConfig?.line
        if (line != null) {
            for (item in line) {
                if (item.view != IssueItemViewType.TYPE_MEDIA.type) continue
                val show = item.itemValue?.show ?: continue
                // A show string that is not valid JSON makes JSONObject throw, and the exception
                // reaches the caller.
                val showObject = JSONObject(show)
                val value = showObject.optString(IssueItemViewType.TYPE_MEDIA.type)
                if (!TextUtils.isEmpty(value)) {
                    mediaArray = GsonProvider.gson().fromJson<List<MediaItemDataWrapper>>(
                        value, MEDIA_LIST_TYPE
                    )
                }
                // stop at the first media item that holds any media
                if (!mediaArray.isNullOrEmpty()) break
            }
        }
        return mediaArray.orEmpty()
    }

    /**
     * For example, 5 stored records with planDuration set give 5 - 2 = 3, which completes a route
     * with 3 points; a null config type gives 0 records, so the count drops to -1 or -2.
     */
    suspend fun checkClockInPoints(inspect: InspectInfo): RequirementStateWrapper {
        val clockInType = IssueConfigHolder.currentConfig()?.type
        var clockInRecordCount = clockInType?.let {
            InspectDatabase.getInstance().issueDao().findByType(inspect.inspectId, it)?.size ?: 0
        } ?: 0

        val clockInPoints = ClockInRepository.loadClockInPoints(inspect)

        // the record count is reduced by 2 when an end time is set, else by 1
        val offset = if ((inspect.planDuration ?: 0L) > 0L) 2 else 1
        clockInRecordCount -= offset
        val clockInCompleted = clockInRecordCount >= clockInPoints.size
        val clockInTitle = "完成所有打卡点打卡(${clockInRecordCount}/${clockInPoints.size})"

        val warningInfo = StringBuilder()
        // Only points with no bound issue that are not marked for automatic clock-in are named in
        // the warning, joined by commas.
        clockInPoints.forEach { clockInPoint: BralaBexClockInPoint ->
            if (clockInPoint.bindIssue == null) {
                if (!clockInPoint.autoClockIn) warningInfo.append(clockInPoint.name).append(",")
            }
        }

        if (warningInfo.isNotEmpty()) {
            // Drops the trailing comma; the suffix on the next line is appended even when no point
            // was named.
            warningInfo.deleteCharAt(warningInfo.lastIndex)
        }
        warningInfo.append("未打卡")
        return RequirementStateWrapper(clockInCompleted, clockInTitle, warningInfo.toString())
    }

    fun buildInspectDurationState(isCompleted: Boolean): RequirementStateWrapper {
        val durationTitle = "巡查时长${InspectSettings.durationText()}"
        return RequirementStateWrapper(isCompleted, durationTitle)
    }

    /**
     * The result order is fixed: clock-in, photo, duration, valid period, and indexes 0 and 1 of
     * the duration flags feed the last two.
     */
    suspend fun loadRequirementStates(inspect: InspectInfo) =
        withContext(Dispatchers.IO) {
            val requirementEntities = mutableListOf<RequirementStateWrapper>()

            val clockInCompletionState = checkClockInPoints(inspect)
            val photoCompletionState = checkPhotoCount(inspect)
            val durationCompletionState = checkValidDurations(inspect)
            val durationState = buildInspectDurationState(durationCompletionState[0])
            val routeDurationState = buildRouteDurationState(durationCompletionState[1])
            requirementEntities.add(clockInCompletionState)
            requirementEntities.add(photoCompletionState)
            requirementEntities.add(durationState)
            requirementEntities.add(routeDurationState)

            requirementEntities
        }

    suspend fun checkPhotoCount(inspect: InspectInfo): RequirementStateWrapper {
        var totalPhotoCount = 0
        val photoType = IssueConfigHolder.photoConfig()?.type
        val issues = photoType?.let {
            InspectDatabase.getInstance().issueDao().findByType(inspect.inspectId, it)
        }
        // Every issue of the photo type contributes all its media items, so one issue holding
        // three photos counts as three.
        issues.orEmpty().forEach { issue ->
            val photoItems = parseMediaItems(issue.extendData?.itemConfig)
            totalPhotoCount += photoItems.size
        }

        // The threshold of 5 is inclusive and matches the count shown in the title.
        val isCompleted = totalPhotoCount >= 5
        val title = "随手拍不少于5张(${totalPhotoCount}/5)"
        return RequirementStateWrapper(isCompleted, title)
    }

    fun buildRouteDurationState(isCompleted: Boolean): RequirementStateWrapper {
        val durationTitle = "巡河时间段:\n${InspectSettings.validPeriodsText()}"
        return RequirementStateWrapper(isCompleted, durationTitle)
    }
}
