package util;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocationListener;

import app.common2.LocationHelper;

/**
 * The AMap location client of a patrol: continuous GPS-first fixes to one listener (see
 * LocationHelper.startBackgroundLocation); a notification, when given, runs it in background mode.
 */
public class LocationClientHelper extends LocationHelper {
    public void start(Context context, AMapLocationListener listener, Notification notification) {
        startBackgroundLocation(context, listener, notification);
    }
}
