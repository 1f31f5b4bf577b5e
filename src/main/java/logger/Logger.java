/*
 * Log sink used by TaggedLogger, which calls isLoggable to filter each line before log receives
 * it.
 */
package logger;

public interface Logger {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);

}
