/*
 * Turns configured daily patrol windows such as "15:00-16:00,18:00-19:00" into millisecond ranges
 * and measures how much of a patrol, given as start and end timestamps, falls inside them.
 * Timestamps are formatted with AppSettings.hourMinuteFormatter and parsed back with parseMillis
 * before each comparison, so windows and patrol times are compared on the same time-of-day scale.
 * calculateDuration filters the windows, sums the overlaps from getValidDuration and formats the
 * total as hours and minutes. isInValidPeriod checks a single instant against the windows.
 */
package app.inspect2

import app.ui.util.AppSettings
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectValidTimePeriodsWrapper
import com.telrolia.inspect_for_bralabex.bean.BralaBexValidInspectDurationWrapper

internal object InspectTimeCalculator {
    // 获取时间段 15:00 ~ 16：00
    fun parsePeriod(startTime: String, endTime: String): BralaBexInspectValidTimePeriodsWrapper {
        // Seconds are appended before parsing, and a bound that fails to parse becomes 0.
        return BralaBexInspectValidTimePeriodsWrapper(
            startMills = AppSettings.parseMillis(startTime + ":00") ?: 0L,
            endMills = AppSettings.parseMillis(endTime + ":00") ?: 0L
        )

    }

    // 获取时间段集合 15:00 ~ 16：00, 18:00 ~ 19:00
    fun parsePeriods(durationString: String): List<BralaBexInspectValidTimePeriodsWrapper> {
        val list = ArrayList<BralaBexInspectValidTimePeriodsWrapper>()
        // Entries are split on commas and then on a hyphen. An entry without exactly one hyphen,
        // such as "15:00" or "15:00-16:00-17:00", is dropped silently. Spaces are not trimmed
        // before the parts reach parsePeriod.
        val splits = durationString.split(",")
        for (split in splits) {
            val bralaBexConfigTimePeriodBeans = split.split("-")
            if (bralaBexConfigTimePeriodBeans.size == 2) {
                val period = parsePeriod(
                    bralaBexConfigTimePeriodBeans[0],
                    bralaBexConfigTimePeriodBeans[1]
                )
                list.add(period)
            }
        }
        return list
    }

    fun calculateDuration(
        beginTime: Long, inspectValidTimeList: List<BralaBexInspectValidTimePeriodsWrapper>,
        endTime: Long
    ): BralaBexValidInspectDurationWrapper {
        // 1/筛选出所有在endMillis之前的巡查时间段, 如20:00~21:00 和 21:30~22:00两个时间段，当时间在20:30时要去除21:30~22:00的时间
        val validPeriods = ArrayList<BralaBexInspectValidTimePeriodsWrapper>()
        // 时 分的毫秒数
        val endInspectHourAndMinute = AppSettings.parseMillis(
            AppSettings.hourMinuteFormatter.format(endTime)
        )
            ?: 0L
        // Keeps only windows that start at or before the end time of day, because a window that
        // starts later cannot overlap the patrol.
        inspectValidTimeList.forEach { validPeriod ->
            if (endInspectHourAndMinute >= validPeriod.startMills) {
                validPeriods.add(validPeriod)
            }
        }
        if (validPeriods.isNotEmpty()) {
            // 时 分的毫秒数
            val startInspectHourAndMinute = AppSettings.parseMillis(
                AppSettings.hourMinuteFormatter.format(beginTime)
            ) ?: 0L
            return if (validPeriods.size == 1) {
                // 有一个时间段时
                val realDuration =
                    getValidDuration(startInspectHourAndMinute, validPeriods[0], endInspectHourAndMinute)
                val hours = toHours(realDuration)
                val minutes = minutesPart(realDuration)
                // Hours are shown only when there is at least one full hour; for example,
                // 5,400,000 ms gives 1 hour and 30 minutes.
                val timeFormat = when {
                    hours > 0 -> "$hours" + "小" + "时$minutes" + "分" + "钟"
                    else -> "${minutes}分钟"
                }
                BralaBexValidInspectDurationWrapper(realDuration, timeFormat)
            } else {
                var realDurationT = 0L
                // Example: for windows 20:00-21:00 and 21:30-22:00 and a patrol from 20:30 to
                // 21:45, the overlaps are 30 and 15 minutes, so the total is 45 minutes.
                validPeriods.forEach { validPeriod ->
                    val duration = getValidDuration(
                        startInspectHourAndMinute,
                        validPeriod,
                        endInspectHourAndMinute
                    )
                    realDurationT += duration
                }
                val hours = toHours(realDurationT)
                val minutes = minutesPart(realDurationT)
                val timeFormat = when {
                    hours > 0 -> "$hours" + "小" + "时$minutes" + "分" + "钟"
                    else -> "${minutes}分钟"
                }
                BralaBexValidInspectDurationWrapper(realDurationT, timeFormat)
            }
        }
        // No window started before the end time, so the result is zero.
        return BralaBexValidInspectDurationWrapper(0, "0分钟")
    }

    // 获取有效时长，用开始和结束的毫秒数与巡查时间段取交集
    fun getValidDuration(
        startHourAndMinuteMills: Long, validTimePeriods: BralaBexInspectValidTimePeriodsWrapper,
        endHourMinuteMills: Long
    ): Long {
        val isBigStart = startHourAndMinuteMills >= validTimePeriods.startMills
        val isBigEnd = endHourMinuteMills > validTimePeriods.endMills
        // 开始时间大于等于巡查时间段的开始时间
        return when {
            // A start at or after the window's end gives 0. Otherwise, the overlap runs from the
            // later of start and window start to the earlier of end and window end. For example,
            // window 15:00-16:00 with a patrol from 14:30 to 15:20 falls to the last branch and
            // gives 20 minutes.
            startHourAndMinuteMills >= validTimePeriods.endMills -> 0L
            isBigStart && isBigEnd -> validTimePeriods.endMills - startHourAndMinuteMills
            isBigStart && !isBigEnd -> endHourMinuteMills - startHourAndMinuteMills
            !isBigStart && isBigEnd -> validTimePeriods.endMills - validTimePeriods.startMills
            else -> endHourMinuteMills - validTimePeriods.startMills
        }
    }

    // 毫秒转小时数
    fun toHours(realDuration: Long): Int {
        // Integer division truncates, so 5,399,999 ms gives 1 hour.
        return (realDuration / 3600 / 1000).toInt()
    }

    // 分钟数
    fun minutesPart(realDuration: Long): Int {
        // Gives only the minutes within the current hour and drops the seconds; 5,400,000 ms gives
        // 30.
        return ((realDuration / 1000 / 60) % 60).toInt()
    }


    // 判断时间是否在有效的巡查时间段内
    fun isInValidPeriod(
        timeMills: Long,
        inspectValidTimeList: List<BralaBexInspectValidTimePeriodsWrapper>
    ): Boolean {
        val inspectStartTimeString = AppSettings.hourMinuteFormatter.format(timeMills)
        // 时 分的毫秒数
        val inspectStartTimeLong = AppSettings.parseMillis(inspectStartTimeString) ?: 0L
        inspectValidTimeList.forEach {
            // 时 分的毫秒数
            val startMills = it.startMills
            val endMills = it.endMills
            // Both ends are inclusive, so a time exactly at a window's end still counts as inside.
            if (inspectStartTimeLong in startMills..endMills) {
                return true
            }
        }
        return false
    }
}
