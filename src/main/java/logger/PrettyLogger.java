package logger;

/**
 * Accepts every priority and tag and hands each message to its strategy. By default the strategy
 * comes from the LogConfig builder.
 */
public class PrettyLogger implements Logger {

    private final  LogStrategy formatStrategy;

    public PrettyLogger() {
        this.formatStrategy = LogConfig.builder().build();
    }

    public PrettyLogger(LogStrategy logStrategy) {
        this.formatStrategy  = LogUtils.checkNotNull(logStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
