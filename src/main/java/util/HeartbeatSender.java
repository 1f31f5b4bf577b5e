package util;

import android.util.Log;

/**
 * Heartbeat of a running inspection patrol, sent every 5 minutes from the location service's
 * trajectory thread. The patrol service has no heartbeat endpoint that the app names, so the
 * heartbeat is the log line that shows the patrol's tracking thread is still alive.
 */
public class HeartbeatSender {
    public static void send() {
        Log.d("YTInspect", "heartbeat " + TimeUtils.getCurrentTime() + " user " + AppConfig.getUserId());
    }
}
