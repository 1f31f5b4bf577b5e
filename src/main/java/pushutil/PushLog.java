/*
 * Sends info-level messages to Android's Log.i under the caller's tag.
 */
package pushutil;

import android.util.Log;

/** 离线推送日志 */
public class PushLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
