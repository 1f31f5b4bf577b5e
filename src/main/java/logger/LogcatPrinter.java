/*
 * Writes each message to Android logcat at the given priority, using NO_TAG when the tag is null.
 */
package logger;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {

    @Override
    public void log(int priority, String tag, String message) {
        LogUtils.checkNotNull(message);
        if (null == tag) {
            tag = "NO_TAG";
        }
        Log.println(priority, tag, message);
    }
}
