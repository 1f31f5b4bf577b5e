package tools;

/** The time a record is stamped with. */
public class TimeUtils {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
