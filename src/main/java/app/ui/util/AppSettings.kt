package app.ui.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Clock and time formats of the clock-in patrol ("巡河"). Times of day are held as milliseconds
 * since midnight: [hourMinuteFormatter] writes an instant's local hour and minute as "HH:mm:00",
 * and [parseMillis] reads "HH:mm:ss" back as milliseconds of the day.
 */
object AppSettings {

    /** Local hour and minute of an instant, seconds dropped: 15:42:31 gives "15:42:00". */
    @JvmField
    val hourMinuteFormatter = SimpleDateFormat("HH:mm:00", Locale.CHINA)

    /** "HH:mm:ss" to milliseconds since midnight; null when the text is no such time. */
    fun parseMillis(time: String): Long? {
        val format = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.isLenient = false
        return try {
            format.parse(time)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /** The current instant; the end of a patrol that has no end time yet. */
    fun nowMillis(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = nowMillis()

    /** The end instant used when a patrol gives none: now. */
    fun defaultDurationMillis(): Long = nowMillis()

    /** Date and time as shown to the user, e.g. "2024-05-01 15:42:31". */
    fun dateFormatter(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun currentDate(): java.util.Date = java.util.Date(nowMillis())

    /** Hour and minute as shown to the user, e.g. "15:42". */
    fun timeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
}
