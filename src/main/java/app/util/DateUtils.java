/*
 * Static helpers that format and parse dates with a fresh SimpleDateFormat on each call, using
 * "yyyy-MM-dd HH:mm:ss" when no pattern is given; format, parse, parseDate(String, Date),
 * parseDefaultDate and parseTime are thin wrappers over formatDate and parseDate.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 格式化日期成指定格式的字符串
     *
     * @param date   日期
     * @param format 格式
     * @return 字符串
     */
    public static String formatDate(Date date, String format) {
        if (format == null || format.equals("")) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf;
        // An illegal pattern makes the SimpleDateFormat constructor throw, and the catch then
        // formats with the default pattern instead of failing.
        try {
            sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (Exception e) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return sdf.format(date);
    }

    public static String format(Date date, String format) {
        return formatDate(date, format);
    }

    public static Date parse(String date, String format, Date defValue) {
        return parseDate(date, format, defValue);
    }

    /**
     * 解析字符串，返回日期
     *
     * @param date     字符串
     * @param format   格式
     * @param defValue 默认值
     * @return 日期
     */
    public static Date parseDate(String date, String format, Date defValue) {
        if (format == null || format.equals("")) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        Date d = defValue;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Any failure, such as text that does not match the pattern, a null string or an
            // illegal pattern, returns defValue; DateFormat.parse(String) ignores any text after a
            // matching prefix.
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            d = defValue;
        }
        return d;
    }

    /**
     * 解析字符串，返回日期
     *
     * @param date     字符串
     * @param defValue 默认值
     * @return 日期
     */
    public static Date parseDefaultDate(String date, Date defValue) {

        return parseDate(date, "yyyy-MM-dd HH:mm:ss", defValue);
    }

    public static Date parseDate(String date, Date defValue) {
        return parseDefaultDate(date, defValue);
    }

    /**
     * 解析时间字符串（yyyy-MM-dd HH:mm:ss），失败返回默认值
     */
    public static Date parseTime(String date, Date defValue) {
        return parseDefaultDate(date, defValue);
    }
}
