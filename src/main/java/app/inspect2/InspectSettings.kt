package app.inspect2

import android.content.Context
import android.content.SharedPreferences
import app.common2.AppContext

/**
 * 巡河要求的配置: 有效巡河时间段 ("06:00-18:00,19:00-20:00"), 每次巡河的最短有效时长, 是否需要打卡.
 * The server's values are kept in the app's preferences by [update], so a patrol that runs after a
 * restart is checked against the same requirements.
 */
object InspectSettings {
    private const val PREFS = "bralabex_inspect_settings"
    private const val KEY_PERIODS = "validPeriods"
    private const val KEY_MIN_MINUTES = "minDurationMinutes"
    private const val KEY_CLOCK_IN = "clockInEnabled"

    /** Used while the server has given no periods (the completion dialog shows the same). */
    const val DEFAULT_PERIODS = "06:00-18:00"

    private fun prefs(): SharedPreferences =
        AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Stores what the server sent; a null value leaves the stored one as it is. */
    fun update(validPeriods: String?, minDurationMinutes: Int?, clockInEnabled: Boolean?) {
        val editor = prefs().edit()
        validPeriods?.takeIf { it.isNotBlank() }?.let { editor.putString(KEY_PERIODS, it.trim()) }
        minDurationMinutes?.let { editor.putInt(KEY_MIN_MINUTES, it) }
        clockInEnabled?.let { editor.putBoolean(KEY_CLOCK_IN, it) }
        editor.apply()
    }

    /** 有效巡河时间段, comma-separated "HH:mm-HH:mm" pairs. */
    fun validPeriodsText(): String = prefs().getString(KEY_PERIODS, null) ?: DEFAULT_PERIODS

    fun periodsText(): String = validPeriodsText()

    /** 最短有效巡河时长 in milliseconds. */
    fun minDurationMills(): Long = prefs().getInt(KEY_MIN_MINUTES, 0) * 60_000L

    fun minDurationMillis(): Long = minDurationMills()

    /** The minimum as shown after "巡查时长", e.g. "不少于30分钟" or "不少于1小时30分钟". */
    fun durationText(): String {
        val minutes = prefs().getInt(KEY_MIN_MINUTES, 0)
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours > 0 && rest > 0 -> "不少于${hours}小时${rest}分钟"
            hours > 0 -> "不少于${hours}小时"
            else -> "不少于${rest}分钟"
        }
    }

    /** Whether patrols of this org clock in at checkpoints. */
    fun isClockInEnabled(): Boolean = prefs().getBoolean(KEY_CLOCK_IN, true)
}
