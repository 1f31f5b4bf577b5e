/*
 * Logging contract used by LogFacade: register sinks, set a tag for the next call, and log at
 * info, debug or error level with optional format arguments.
 */
package logger;

public interface LogApi {

    void addLogger(Logger logger);

    void clearLoggers();

    void info(String message, Object... args);

    void debugObject(Object object);

    void debugFormat(String message, Object... args);

    LogApi tag(String tag);

    void errorFormat(String message, Object... args);

    void error(Throwable t, String message, Object... args);
}
