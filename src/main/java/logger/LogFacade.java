/*
 * Static entry point that forwards every log call to one shared LogApi, by default a TaggedLogger.
 * It also stores the Application that disk logging reads its package name from.
 */
package logger;

import android.app.Application;
import android.util.Log;

public final class LogFacade {

    public static Application application = null;
    public static LogApi logImpl = new TaggedLogger();;

    /**
     * 添加日志适配器，需先调用 setApplication
     */
    public static void addLogger(Logger logger) {
        // Loggers are refused until setApplication has run, because disk writing later reads the
        // package name from application.
        if (null == application) {
            Log.e("TAG", "please call init first");
            return;
        }
        logImpl.addLogger(LogUtils.checkNotNull(logger));
    }

    public static void clearLoggers() {
        logImpl.clearLoggers();
    }

    /**
     * Logs the given object
     */
    public static void debugObject(Object object) {
        logImpl.debugObject(object);
    }

    /**
     * Logs the message with given tag
     */
    public static void debugTagged(String tag, String message){
        logImpl.tag(tag).debugObject(message);
    }

    public static void debugFormat(String message, Object... args) {
        logImpl.debugFormat(message, args);
    }

    public static void errorTagged(String tag, String message) {
        // No format arguments are passed, so the message is used as it is and a percent sign in it
        // is not read as a format specifier.
        logImpl.tag(tag).errorFormat(message);
    }

    public static void errorFormat(String message, Object... args) {
        // Logs at error level with no throwable attached.
        logImpl.error(null, message, args);
    }

    /** An error message, logged as it is (no format arguments). */
    public static void e(String message) {
        // Passing the text as the argument to "%s" makes any percent sign in message print
        // literally.
        errorFormat("%s", message);
    }

    public static void infoTagged(String tag, String message) {
        logImpl.tag(tag).info(message);
    }

    public static void setApplication(Application application) {
        LogFacade.application = application;
    }
}
