/*
 * Turns a timestamp in milliseconds into a Chinese relative label, in a long form with times and a
 * short form. Both follow one ladder: under a minute is just now, under an hour is minutes ago,
 * within seven days is today, yesterday or a weekday by calendar day, then a date that shows the
 * year only when it differs from now. Zero gives the empty string.
 */
package app.common2;

import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    public static String formatRelativeTime(long timeMillis) {
        String label;
        if (timeMillis == 0) {
            return "";
        }
        long time = Calendar.getInstance().getTime().getTime();
        Calendar nowCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        Date nowDate = new Date(time);
        Date timeDate = new Date(timeMillis);
        nowCalendar.setTime(nowDate);
        timeCalendar.setTime(timeDate);
        long elapsed = time - timeMillis;
        // Elapsed is negative for a future time, which also lands here.
        if (elapsed < 60000) {
            return "刚刚";
        } else if (elapsed < 3600000) {
            return ((int) (elapsed / 60000)) + "分钟前";
        } else if (elapsed < 604800000) {
            // Midnight of the stamp's day; now before the next midnight means today, before the
            // one after means yesterday. Example: a stamp at 23:00 read at 01:00 the next day is 2
            // hours old and past the first midnight, so it reads yesterday 23:00.
            Date dayStart = DateUtils.parse(DateUtils.format(timeDate, "yyyy-MM-dd 00:00:00"), "yyyy-MM-dd HH:mm:ss", new Date());
            Date nextDayStart = new Date(dayStart.getTime() + 86400000);
            if (nowDate.getTime() < nextDayStart.getTime()) {
                label = "今天 " + new SimpleDateFormat("HH:mm").format(timeDate);
            } else if (nowDate.getTime() < nextDayStart.getTime() + 86400000) {
                label = "昨天 " + new SimpleDateFormat("HH:mm").format(timeDate);
            } else {
                // In Calendar.DAY_OF_WEEK, 1 is Sunday.
                label = getWeekdayName(timeCalendar.get(Calendar.DAY_OF_WEEK)) + " " + new SimpleDateFormat("HH:mm").format(timeDate);
            }
            return label;
        } else if (nowCalendar.get(Calendar.YEAR) - timeCalendar.get(Calendar.YEAR) == 0) {
            return new SimpleDateFormat("MM/dd HH:mm").format(timeDate);
        } else {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(timeDate);
        }
    }

    public static String formatShortTime(long timeMillis) {
        String label;
        if (timeMillis == 0) {
            return "";
        }
        long time = Calendar.getInstance().getTime().getTime();
        Calendar nowCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        Date nowDate = new Date(time);
        Date timeDate = new Date(timeMillis);
        nowCalendar.setTime(nowDate);
        timeCalendar.setTime(timeDate);
        long elapsed = time - timeMillis;
        if (elapsed < 60000) {
            return "刚刚";
        } else if (elapsed < 3600000) {
            return ((int) (elapsed / 60000)) + "分钟前";
        } else if (elapsed < 604800000) {
            Date dayStart = DateUtils.parse(DateUtils.format(timeDate, "yyyy-MM-dd 00:00:00"), "yyyy-MM-dd HH:mm:ss", new Date());
            Date nextDayStart = new Date(dayStart.getTime() + 86400000);
            if (nowDate.getTime() < nextDayStart.getTime()) {
                // Short form: time only for today, the word for yesterday, the weekday name alone,
                // and dates without time further back.
                label = new SimpleDateFormat("HH:mm").format(timeDate);
            } else if (nowDate.getTime() < nextDayStart.getTime() + 86400000) {
                label = "昨天";
            } else {
                label = getWeekdayName(timeCalendar.get(Calendar.DAY_OF_WEEK));
            }
            return label;
        } else if (nowCalendar.get(Calendar.YEAR) - timeCalendar.get(Calendar.YEAR) == 0) {
            return new SimpleDateFormat("MM/dd").format(timeDate);
        } else {
            return new SimpleDateFormat("yyyy/MM/dd").format(timeDate);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7, Sunday first, to Chinese weekday names; any other
     * value gives the empty string.
     */
    public static String getWeekdayName(int dayOfWeek) {
        if (dayOfWeek == 1) {
            return "星期日";
        }
        if (dayOfWeek == 2) {
            return "星期一";
        }
        if (dayOfWeek == 3) {
            return "星期二";
        }
        if (dayOfWeek == 4) {
            return "星期三";
        }
        if (dayOfWeek == 5) {
            return "星期四";
        }
        if (dayOfWeek == 6) {
            return "星期五";
        }
        if (dayOfWeek == 7) {
            return "星期六";
        }
        return "";
    }
}
