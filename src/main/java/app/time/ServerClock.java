package app.time;

import com.instacart.library.truetime.TrueTimeRx;

import java.util.Date;

/**
 * The time corrected from the time server (TrueTime, initialised by MyContentProvider when the
 * network comes up). Callers check isSynced() first and fall back to the device time.
 */
public class ServerClock {

    public static boolean isSynced() {
        return TrueTimeRx.isInitialized();
    }

    /**
     * The corrected time; throws IllegalStateException before the first successful sync.
     */
    public static Date now() {
        return TrueTimeRx.now();
    }

    /** Whether the server's time is known (same as isSynced). */
    public static boolean hasServerTime() {
        return isSynced();
    }
}
