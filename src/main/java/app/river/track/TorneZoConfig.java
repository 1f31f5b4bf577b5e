/*
 * Reads inspection settings from two places: the torneZo section of the account config through
 * getConfig, and per-organization values from TorneZoPrefs under keys ending with the selected
 * organization's sysId. The organization getters parse the selected-organization JSON on every
 * call, and none of the getters caches its result.
 */
package app.river.track;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import app.common2.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取巡查参数
 */

public class TorneZoConfig {

    /**
     * 基础url地址
     */
    public static String getBaseUrl() {
        // A missing baseUrl gives an empty string, so URLs built from it start with the path
        // alone.
        return getConfig().optString("baseUrl");
    }

    /**
     * 最小巡查时长
     */
    public static int getMinDuration() {
        // The key is scoped by organization, as min_duration_ followed by the sysId; the stored
        // value is turned into a string and parsed, and a value that isn't an int gives -1.
        String duration = "" + TorneZoPrefs.getInstance().getValue(AppContext.getApplication(), "min_duration_" + getOrgSysId(), "-1");
        try {
            return Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 最小巡查距离(km)
     */
    public static double getMinDistance() {
        String distanceStr = "" + TorneZoPrefs.getInstance().getValue(AppContext.getApplication(), "min_distance_" + getOrgSysId(), "-1");
        try {
            // The stored value is in metres and is returned in km, so 1500 becomes 1.5; a value
            // that doesn't parse as an int returns -1.
            int distanceInt = Integer.parseInt(distanceStr);
            return distanceInt * 1.0 / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 是否使用coverage
     */
    public static boolean isCoverageEnabled() {
        return getConfig().optBoolean("use_coverage", false);
    }

    /**
     * 是否启用提示
     */
    public static boolean isTipEnabled() {
        return getConfig().optBoolean("useTip", false);
    }

    /**
     * 是否隐藏巡查拍照按钮
     */
    public static boolean isCaptureButtonHidden() {
        // Any non-zero hide_capture_button hides the button; a missing key reads as 0, so the
        // button is shown.
        return getConfig().optInt("hide_capture_button") != 0 ? true : false;
    }

    /**
     * Never returns null. A missing or bad config, or one with no torneZo section, yields an
     * empty object, so opt calls fall back to their defaults.
     */
    public static JSONObject getConfig() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        JSONObject appConfig = null;
        try {
            appConfig = new JSONObject(accountProvider.getConfig());
            appConfig = appConfig.optJSONObject("torneZo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appConfig == null) {
            appConfig = new JSONObject();
        }
        return appConfig;
    }

    public static String getLoginPhone() {
        return AppContext.getAccountProvider().getLoginPhone();
    }

    /**
     * 巡查员姓名
     */
    public static String getOrgRealName() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        String realName = "";
        try {
            // An unparsable selected organization leaves realName as the empty string.
            JSONObject obj = new JSONObject(accountProvider.getSelectedOrg());
            realName = obj.optString("realName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return realName;
    }


    /**
     * 用户id
     */
    public static String getOrgUserId() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        String userId = "";
        try {
            JSONObject obj = new JSONObject(accountProvider.getSelectedOrg());
            userId = obj.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * organization  orgSysid
     */
    public static String getOrgSysId() {
        // The sysId is part of the preference keys in getMinDuration and getMinDistance, so
        // another selected organization reads its own stored limits.
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        String orgSysId = "";
        try {
            JSONObject obj = new JSONObject(accountProvider.getSelectedOrg());
            orgSysId = obj.optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orgSysId;
    }
}
