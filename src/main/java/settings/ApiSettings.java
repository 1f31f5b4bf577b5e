package settings;

import app.common2.AccountConfig;
import app.common2.ApiConfig;

/**
 * Server address and the ids of the logged-in user that requests carry.
 */
public class ApiSettings {

    public static String getBaseUrl() {
        return ApiConfig.baseUrl;
    }

    /**
     * The selected organisation's sysId.
     */
    public static String getSysId() {
        return AccountConfig.getOrgSysId();
    }

    public static String getUserId() {
        return AccountConfig.getUserId();
    }
}
