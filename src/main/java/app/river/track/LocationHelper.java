/*
 * Manages a single AMap location client held in a public field. startLocation creates the client
 * or reuses it, applies a high-accuracy, GPS-first configuration and registers the listener. When
 * a notification is supplied it also turns on background location. stopLocation releases the
 * client and clears the field, so the next start builds a new one.
 */
package app.river.track;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    public AMapLocationClient locationClient;

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.disableBackgroundLocation(true);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public void startLocation(Context context, AMapLocationListener listener, Notification notification) {
        // Without a listener, nothing changes and any running client is left as it was.
        if (listener == null) {
            return;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        } else {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Creating the client can throw; the exception is only printed and the field stays null,
        // so nothing starts.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
                locationClient.disableBackgroundLocation(true);
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setNeedAddress(true);
            // 5 * 1000 = 5000 milliseconds, which asks for a location fix every five seconds.
            option.setInterval(5 * 1000);
            option.setLocationCacheEnable(false);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(true);
            option.setSensorEnable(true);
            option.setWifiScan(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(listener);
            locationClient.startLocation();
            if (notification != null) {
                // Fixed notification id passed to enableBackgroundLocation; stopLocation later
                // disables background location without needing this id.
                int notificationId = 1001;
                locationClient.enableBackgroundLocation(notificationId, notification);
            }
        }
    }

}
