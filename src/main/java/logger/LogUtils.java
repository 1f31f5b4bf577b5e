/*
 * Holds null checks, empty checks and text forms for the logger classes, passing the work to
 * TextUtils, Log and Arrays.
 */
package logger;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * Small helpers shared by the logger classes.
 */
final class LogUtils {

    /**
     * No instances are made; every member is static.
     */
    private LogUtils() {
    }

    /**
     * Returns its argument, so a check can wrap an assignment. Null throws a NullPointerException
     * with no message.
     */
    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Arrays are printed element by element; null prints as "null".
     */
    static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        // Objects that are not arrays use their own toString.
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Each primitive array type needs its own Arrays.toString overload, because it cannot be
        // cast to Object[]. For example, new int[]{1, 2} prints [1, 2].
        if (object instanceof boolean[]) {
            return Arrays.toString((boolean[]) object);
        }
        if (object instanceof byte[]) {
            return Arrays.toString((byte[]) object);
        }
        if (object instanceof char[]) {
            return Arrays.toString((char[]) object);
        }
        if (object instanceof short[]) {
            return Arrays.toString((short[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof float[]) {
            return Arrays.toString((float[]) object);
        }
        if (object instanceof double[]) {
            return Arrays.toString((double[]) object);
        }
        // Any array left over holds objects. deepToString also expands nested arrays, so an
        // int[][] of {{1},{2}} prints [[1], [2]].
        return Arrays.deepToString((Object[]) object);
    }
}
