/*
 * Sink that receives one log line together with its priority and tag.
 */
package logger;

public interface LogPrinter {

    void log(int priority, String tag, String message);

}
