/*
 * Checks an inspection record against the configured minimum duration and time periods and returns
 * two requirement states. loadRequirementStates switches to the IO dispatcher and calls
 * computeValidity. That call returns a two-entry list: index 0 holds the duration result and index
 * 1 holds the period result with its duration text. The two builders turn those entries into
 * RequirementStateWrapper items, always duration first and period second. The order of the list is
 * the contract between these methods, so it must stay the same when either side changes.
 */
package app.inspect2

import app.ui.util.AppSettings
import com.telrolia.inspect_for_bralabex.bean.RequirementStateWrapper
import entity.InspectInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 巡河要求检查器：将时段文本、时长与当前巡河信息结合，输出“是否满足+说明”的状态列表 */
object RequirementChecker {
    /** 时段命中与有效时长判定的内部对象 */
    internal data class AdminTmpValidWrapper(val valid: Boolean, val desc: String)

    /** 计算“有效时长是否达到最小要求”以及“开始、结束时间是否处于时段内”的判定 */
    private suspend fun computeValidity(inspect: InspectInfo): List<AdminTmpValidWrapper> {
        /**
         * The minimum valid duration is in milliseconds and is compared against
         * calculateDuration's validDurationMills.
         */
        val minValidDuration= InspectSettings.minDurationMillis()
        val timePeriods = InspectSettings.periodsText()
        val timePeriodList = InspectTimeCalculator.parsePeriods(timePeriods)
        var inValidPeriod:Boolean
        /**
         * customTime is used as the end time only when it is positive. When it is null or ≤ 0,
         * AppSettings.defaultDurationMillis() is used in its place. For example, customTime = 0
         * falls back to the default. The same rule is repeated at the calculateDuration call and
         * in buildDetailedState.
         */
        if ((inspect.customTime?:0L)>0L) {
            val customTime=inspect.customTime!!
            inValidPeriod=InspectTimeCalculator.isInValidPeriod(customTime, timePeriodList)
        } else {
            inValidPeriod=InspectTimeCalculator.isInValidPeriod(AppSettings.defaultDurationMillis(), timePeriodList)
        }
        /**
         * The start time is checked against the same parsed periods as the end time.
         */
        val startTimeValid=InspectTimeCalculator.isInValidPeriod(inspect.startTime, timePeriodList)
        /**
         * The valid duration is measured from startTime to the same end time chosen above.
         */
        val calRes=InspectTimeCalculator.calculateDuration(inspect.startTime, timePeriodList,if ((inspect.customTime?:0L)>0L) inspect.customTime!! else AppSettings.defaultDurationMillis())
        val list=ArrayList<AdminTmpValidWrapper>()
        /**
         * The comparison is inclusive, so a valid duration exactly equal to the minimum passes.
         */
        val enough=calRes.validDurationMills>=minValidDuration
        /**
         * The period requirement passes only if both the end time and the start time fall inside a
         * configured period.
         */
        val rightTime=inValidPeriod&&startTimeValid
        /**
         * The duration entry has an empty description because buildBasicState takes its text from
         * InspectSettings instead.
         */
        list.add(AdminTmpValidWrapper(enough,""))
        list.add(AdminTmpValidWrapper(rightTime,calRes.validDurationDesc))
        return list
    }

    /** 构建“时长要求”状态对象：当达到最小有效时长时通过 */
    private fun buildBasicState(adminTmpValidWrapper: AdminTmpValidWrapper): RequirementStateWrapper {
        return RequirementStateWrapper(adminTmpValidWrapper.valid, "巡河时长${InspectSettings.durationText()}")
    }

    /** 构建“时段要求”状态对象：当开始与结束时间都处于配置的时段内时通过 */
    private fun buildDetailedState(inspect: InspectInfo, adminTmpValidWrapper: AdminTmpValidWrapper): RequirementStateWrapper {
        // The detail line formats the start time and the chosen end time with
        // AppSettings.timeFormat(), then appends the valid-duration text from computeValidity.
        return RequirementStateWrapper(adminTmpValidWrapper.valid, "巡河时间段:\n${InspectSettings.periodsText()}", "本次巡河时段${AppSettings.timeFormat().format(inspect.startTime)}-${AppSettings.timeFormat().format(if ((inspect.customTime?:0L)>0L) inspect.customTime!! else AppSettings.defaultDurationMillis())},有效巡河时长${adminTmpValidWrapper.desc}")
    }

    /** 在 IO 线程加载要求列表：返回“最小时长”和“时段范围”两项要求的状态 */
    suspend fun loadRequirementStates(inspect: InspectInfo): List<RequirementStateWrapper> =
        withContext(Dispatchers.IO) {
            val list = mutableListOf<RequirementStateWrapper>()
            val computeList=computeValidity(inspect)
            val basicState=buildBasicState(computeList[0])

            val detailState=buildDetailedState(inspect,computeList[1])
            list.add(basicState)
            list.add(detailState)
            list
        }
}
