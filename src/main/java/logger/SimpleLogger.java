/*
 * Logger that accepts every priority and tag and passes each line to an orhanobut FormatStrategy.
 * By default this is a CsvFormatStrategy built with the library defaults; a custom strategy can be
 * supplied instead.
 */
package logger;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;

public class SimpleLogger implements Logger {

    private final  FormatStrategy formatStrategy;

    public SimpleLogger() {
        this.formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    public SimpleLogger(FormatStrategy logStrategy) {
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
