/*
 * Switches ApiClient between its normal and developer setup. Enabling acts only when the stored
 * isDeveloper flag is true: it hands over DeveloperSettings, registers a module built from the
 * native app secret and package name, and refreshes the client; disabling undoes both.
 * developerModeEnabled makes each call act once, and refreshDeveloperMode runs disable then enable
 * so changed settings are read again.
 */
package app.common2;

import com.telrolia.ecloudnative.EcloudNative;

import devsettings.DeveloperSettings;
import network.ApiClient;
import util.SpUtils;
import module.ModuleInfo;

public class DeveloperMode {
    public static boolean developerModeEnabled = false;

    public static ModuleInfo developerInfo;

    /**
     * 开启开发者模式
     */
    public static void enableDeveloperMode() {
        if (!developerModeEnabled) {
            if ((boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", false)) {
                ApiClient.getInstance().setDeveloperSettings(DeveloperSettings.get());
                // Drops a module left from an earlier enable so the older one does not stay
                // registered.
                if (developerInfo != null && ApiClient.getInstance().containsModule(developerInfo)) {
                    ApiClient.getInstance().removeModule(developerInfo);
                }
                developerInfo = new ModuleInfo(EcloudNative.INSTANCE.getAppSecret(), EcloudNative.INSTANCE.getPackageName());
                ApiClient.getInstance().addModule(developerInfo);
                ApiClient.getInstance().refresh();

                developerModeEnabled = true;
            }
        }
    }

    /**
     * 关闭开发者模式
     */
    public static void disableDeveloperMode() {
        if (developerModeEnabled) {
            ApiClient.getInstance().setDeveloperSettings(null);
            if (developerInfo != null) {
                ApiClient.getInstance().removeModule(developerInfo);
            }
            ApiClient.getInstance().refresh();
            developerModeEnabled = false;
        }
    }

    /**
     * 重新加载开发者模式
     */
    public static void refreshDeveloperMode() {
        disableDeveloperMode();
        enableDeveloperMode();
    }
}
