package util;

/** Time source of the inspection patrol's location fixes. */
public class TimeUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
