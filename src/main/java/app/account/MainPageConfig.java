/*
 * Static accessors over the account provider from AppContext: the base URL and weather coordinates
 * come from the "hzmainpage" object inside the provider's config JSON, sysId and userId come from
 * the selected-organization JSON, and the phone and app key are passed straight through. Nothing
 * is cached, so each call asks the provider again and re-parses its JSON. A parse failure prints
 * the stack trace and falls back to null, an empty string or NaN.
 */
package app.account;

import app.common2.ApiConfig;
import app.common2.AppContext;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageConfig {
    /**
     * 获取接口地址
     */
    public static String getBaseUrl() {
        // getMainPageConfig returns null when the "hzmainpage" object is absent, and this call
        // then returns an empty string.
        JSONObject obj = getMainPageConfig();
        return obj == null ? "" : obj.optString("baseUrl");
    }

    /**
     * Catches any Exception, so unparseable config text yields null, just as a missing or
     * non-object "hzmainpage" entry does through optJSONObject.
     */
    public static JSONObject getMainPageConfig() {
        IAccountProvider provider = AppContext.getAccountProvider();
        JSONObject obj = null;
        try {
            obj = new JSONObject(provider.getConfig()).optJSONObject("hzmainpage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 获取AppId
     */
    public static String getAppKey() {
        return ApiConfig.APP_KEY;
    }

    /**
     * 获取用户手机号
     */
    public static String getLoginPhone() {
        IAccountProvider provider = AppContext.getAccountProvider();
        return provider.getLoginPhone();
    }

    /**
     * 获取用户sysId
     */
    public static String getSysId() {
        IAccountProvider provider = AppContext.getAccountProvider();
        String sysId = "";
        try {
            sysId = new JSONObject(provider.getSelectedOrg()).optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }

    /**
     * 获取用户userId
     */
    public static String getUserId() {
        IAccountProvider provider = AppContext.getAccountProvider();
        String userId = "";
        try {
            userId = new JSONObject(provider.getSelectedOrg()).optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * 经度
     */
    public static double getWeatherLng() {
        JSONObject obj = getMainPageConfig();
        // optDouble also gives NaN when the key is missing or not numeric, so callers must test
        // with Double.isNaN rather than compare against a value.
        return obj == null ? Double.NaN : obj.optDouble("weather_lng");
    }

    /**
     * 纬度
     */
    public static double getWeatherLat() {
        JSONObject obj = getMainPageConfig();
        return obj == null ? Double.NaN : obj.optDouble("weather_lat");
    }
}
