/*
 * Keeps a clock anchored to network time: syncTime, on a pool thread, stores the NTP time (or the
 * device clock when that is -1) with the current elapsedRealtime. currentTime adds the ticks
 * elapsed since that anchor, under the same class lock, so later changes to the device clock don't
 * shift it.
 */
package app.river.track;

import android.os.SystemClock;

import java.util.Date;

import app.threadpool.ThreadPoolManager;

/**
 *
 * 获取服务端时间
 *
 */

public class ServerTime {
    public static long baseTime = new Date().getTime();
    public static long baseElapsed = SystemClock.elapsedRealtime();

    public static long setBaseTime(long time) {
        return baseTime = time;
    }

    public static long setBaseElapsed(long elapsed) {
        return baseElapsed = elapsed;
    }

    public static synchronized long currentTime() {
        long realTime = SystemClock.elapsedRealtime();
        // With base 1,000,000 at elapsed 5,000 and elapsed now 8,000, this returns 1,003,000.
        return baseTime + (realTime - baseElapsed);
    }

    public static void syncTime() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient ntpClient = new NtpClient();
                long networkTime = ntpClient.getNetworkTime();
                synchronized (ServerTime.class) {
                    if (networkTime == -1) {
                        setBaseTime(new Date().getTime());
                    } else {
                        setBaseTime(networkTime);
                    }
                    setBaseElapsed(SystemClock.elapsedRealtime());
                }
            }
        });
    }
}
