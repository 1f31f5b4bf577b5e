/*
 * Gives one stable device identifier. It uses the value saved under "device_token", else
 * ANDROID_ID, else a random UUID with its dashes removed, saves a newly chosen value and caches it
 * in deviceToken.
 */
package app.common2;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import util.SpUtils;

/**
 * 设备标识：取 ANDROID_ID，取不到时生成一个随机标识并保存，之后一直使用它
 */
public class DeviceTokenHelper {

    public static String deviceToken;

    /**
     * Synchronized so that two concurrent first calls cannot each pick and save a different random
     * value.
     */
    public static synchronized String getDeviceToken(Context context) {
        if (TextUtils.isEmpty(deviceToken)) {
            String saved = (String) SpUtils.get(context, "device_token", "");
            if (TextUtils.isEmpty(saved)) {
                saved = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(saved)) {
                    saved = UUID.randomUUID().toString().replace("-", "");
                }
                SpUtils.put(context, "device_token", saved);
            }
            deviceToken = saved;
        }
        return deviceToken;
    }
}
