/*
 * Saves a string through PreferenceUtils2 into the file named after the package plus
 * "_preferences", which is the name Android uses for default shared preferences; AppConfig.context
 * must be set first.
 */
package app.util;

import app.config.AppConfig;

public class PreferenceUtils {

    /**
     * 向当前应用的配置文件中保存数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putString(String key, String value) {
        String packageName = AppConfig.context.getPackageName();
        String prefName = packageName + "_preferences";

        PreferenceUtils2.putPreferenceIn(AppConfig.context, prefName, key, value);
    }
}
