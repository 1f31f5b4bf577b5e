/*
 * Fans each log call out to a list of Logger sinks after turning the template and its arguments
 * into one message. A tag set with tag() is stored per thread, used by the next log call on that
 * thread only, and then cleared. A throwable's stack trace is appended to the message, and an
 * empty result is replaced with a placeholder. Every sink whose isLoggable accepts the line then
 * receives it.
 */
package logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaggedLogger implements LogApi{

    /**
     * One pending tag per thread, so a tag set on one thread is never applied to another thread's
     * log call.
     */
    public final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    public final List<Logger> loggers;

    public TaggedLogger() {
        loggers = new ArrayList<>();
    }

    @Override
    public void addLogger(Logger logger) {
        loggers.add(LogUtils.checkNotNull(logger));
    }

    @Override
    public void clearLoggers() {
        loggers.clear();
    }

    @Override
    public void info(String message, Object... args) {
        logWithLevel(Log.INFO, null, message, args);
    }

    @Override
    public void debugObject(Object object) {
        logWithLevel(Log.DEBUG, null, LogUtils.objectToString(object));
    }

    @Override
    public void debugFormat(String message, Object... args) {
        logWithLevel(Log.DEBUG, null, message, args);
    }

    @Override
    public LogApi tag(String tag) {
        // A null tag leaves any tag already pending on this thread in place.
        if(null != tag) {
            tagHolder.set(tag);
        }
        return this;
    }

    @Override
    public void errorFormat(String message, Object... args) {
        error(null, message, args);
    }

    @Override
    public void error(Throwable t, String message, Object... args) {
        logWithLevel(Log.ERROR, t, message, args);
    }

    public final String formatMessage(String template, Object... args) {
        // Example: ("id=%s", 7) gives "id=7". With no arguments the template is returned
        // untouched, so it may contain percent signs freely.
        return (null == args) || (0 == args.length) ? template : String.format(template, args);
    }

    /**
     * Reading the tag also clears it, so the tag applies to exactly one log call.
     */
    public final String takeTag() {
        String tag = tagHolder.get();
        if ( null != tag ) {
            tagHolder.remove();
            return tag;
        }
        return null;
    }

    public synchronized void printLog(int priority, String tag, String message, Throwable t) {

        // Example: message "save" with an IOException becomes "save : " followed by the stack
        // trace.
        if ((null != t) && (null!= message)) {
            message += " : " + LogUtils.getStackTraceString(t);
        }
        if ((null != t) && (null == message)) {
            message = LogUtils.getStackTraceString(t);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (Logger adapter : loggers) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    /**
     * Takes this thread's pending tag, then formats, then prints, all under the instance lock, so
     * concurrent calls reach the sinks one at a time.
     */
    public final synchronized void logWithLevel(int priority, Throwable t, String message, Object... args) {
        LogUtils.checkNotNull(message);
        String tag = takeTag();
        message = formatMessage(message, args);
        printLog(priority, tag, message, t);
    }

}
