package util;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONObject;

import app.common2.AppContext;

/**
 * The inspection patrol module's view of the logged-in account: the user and org of the selected
 * org, and the patrol service's address from the org config's "ytInspect" section.
 */
public class AppConfig {

    /** Base url of the patrol service, ending with "/" (callers append paths such as "api/..."). */
    public static String getBaseUrl() {
        String url = section().optString("baseUrl");
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    public static String getUserId() {
        return selectedOrg().optString("userId");
    }

    public static String getOrgId() {
        return selectedOrg().optString("sysId");
    }

    /** The patrol officer's name in the selected org. */
    public static String getUserName() {
        return selectedOrg().optString("realName");
    }

    private static JSONObject selectedOrg() {
        try {
            IAccountProvider account = AppContext.getAccountProvider();
            return new JSONObject(account.getSelectedOrg());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject section() {
        JSONObject config = null;
        try {
            config = new JSONObject(AppContext.getAccountProvider().getConfig()).optJSONObject("ytInspect");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config == null ? new JSONObject() : config;
    }
}
