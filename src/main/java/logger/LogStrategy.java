/*
 * Declares a single log call taking a priority, a tag and a message.
 */
package logger;

public interface LogStrategy {

    void log(int priority, String tag, String message);

}
