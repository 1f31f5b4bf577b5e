/*
 * Passes straight through to ApiSettings: the base URL as is, the org ID from its sysId and the
 * user ID from its userId.
 */
package workbenchconfig;

import settings.ApiSettings;

/**
 * 工作台请求用的服务器地址与当前用户：服务器设置与所选单位。
 */
public class WorkbenchConfig {

    public static String getBaseUrl() {
        return ApiSettings.getBaseUrl();
    }

    public static String getOrgId() {
        return ApiSettings.getSysId();
    }

    public static String getUserId() {
        return ApiSettings.getUserId();
    }
}
