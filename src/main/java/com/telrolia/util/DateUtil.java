package com.telrolia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text for the patrol service. */
public class DateUtil {
    /** Formats date with pattern; an empty or null pattern means "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date, String pattern) {
        String p = pattern == null || pattern.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(p, Locale.CHINA).format(date);
    }
}
