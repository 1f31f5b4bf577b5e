package app;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * Prepares the inspection patrol module inside a service that may run before (or without) the
 * app's start-up, e.g. after a sticky restart: the AMap privacy consent that AMapLocationClient
 * requires before it can be created.
 */
public class ModuleInitializer {
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
    }
}
