package utils;

import android.content.Context;

/** The app's name as the permission tips show it. */
public class GpsUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
