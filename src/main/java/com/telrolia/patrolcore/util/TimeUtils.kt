/*
 * Date format patterns and clock helpers. The day bounds come from a Calendar in the default time
 * zone. Patrol durations convert between milliseconds and HH:mm:ss text, and each direction
 * returns null on bad input.
 */
package com.telrolia.patrolcore.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间工具：当前时间、当天起止时间、巡查时长(HH:mm:ss)换算
 */
object TimeUtils {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val shortDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    val longDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    val nowDate: Date
        get() = Date()

    val nowTimeMillis: Long
        get() = System.currentTimeMillis()

    /**
     * The property getters already compile to getNowDate and getNowTimeMillis, so these functions
     * need other JVM names to avoid a clash.
     */
    @JvmName("nowDateOf") fun getNowDate(): Date = nowDate

    @JvmName("nowTimeMillisOf") fun getNowTimeMillis(): Long = nowTimeMillis

    /**
     * 当天0点的毫秒值
     */
    fun getTodayOriginTimeMillis(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 当天23:59:59.999的毫秒值
     */
    fun getToadyEndTimeMillis(date: Date): Long = getTodayOriginTimeMillis(date) + 24L * 3600 * 1000 - 1

    /**
     * 毫秒值转为时长 HH:mm:ss
     */
    fun getDuration(millis: Long): String? {
        if (millis < 0) return null
        val seconds = millis / 1000
        // Example: 3725000 ms is 3725 s, shown as 01:02:05. Hours are not capped, so 100 hours
        // gives 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /**
     * 时长 HH:mm:ss 转为毫秒值，格式不对时返回null
     */
    fun getDurationMillis(duration: String?): Long? {
        val parts = duration?.split(":") ?: return null
        if (parts.size != 3) return null
        val h = parts[0].toLongOrNull() ?: return null
        val m = parts[1].toLongOrNull() ?: return null
        val s = parts[2].toLongOrNull() ?: return null
        // No range check is made: "0:90:0" gives 5400000, and "01:02:05" gives
        // ((1*60+2)*60+5)*1000 = 3725000.
        return ((h * 60 + m) * 60 + s) * 1000
    }
}
