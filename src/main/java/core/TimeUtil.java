package core;

import android.os.SystemClock;

import com.instacart.library.truetime.TrueTimeRx;

/**
 * The inspection patrol's clock: the time server's time once TrueTime has synchronised (the app
 * synchronises it when the network comes up); before that, the device time taken at start-up
 * moved on by the elapsed time since, so changing the device clock during a patrol does not move
 * the patrol's times.
 */
public class TimeUtil {
    private static long startWall;
    private static long startElapsed;

    /** Takes the start-up reference: the device time and the elapsed time since boot. */
    public static synchronized void init() {
        startWall = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
    }

    public static synchronized long now() {
        if (TrueTimeRx.isInitialized()) {
            return TrueTimeRx.now().getTime();
        }
        if (startWall == 0) {
            init();
        }
        return startWall + (SystemClock.elapsedRealtime() - startElapsed);
    }
}
