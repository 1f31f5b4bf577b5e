/*
 * Reads settings for the current account from the provider that AppContext returns: switches and
 * numbers come from the projectConfig object inside the provider's config JSON string, and user
 * and unit fields come from the JSON string of the selected org. The JSON readers parse the string
 * again on every call, so nothing is cached and a changed config shows at the next call. Parse
 * errors and a missing provider are caught and turned into a fixed fallback, such as false for
 * switches, -1 for numbers or an empty string for text. toAbsoluteUrl and getHost build on
 * getApiUrl.
 */
package app.common2;

import android.text.TextUtils;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONObject;

public class AccountConfig {

    /**
     * Returns true only when the config parses and projectConfig.enableVideo is true, or the
     * string "true" as optBoolean coerces it; a missing provider, empty config, absent
     * projectConfig or malformed JSON all give false.
     */
    public static Boolean isVideoEnabled() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optBoolean("enableVideo", false);
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The provider is fetched outside the try, but a null provider fails at getSelectedOrg inside
     * it, so that case, like unparsable org JSON, yields an empty string; a missing apiUrl key
     * also gives an empty string, as optString defaults to it.
     */
    public static String getApiUrl() {
        IAccountProvider provider = AppContext.getAccountProvider();
        String result = "";
        try {
            JSONObject orginfoJson = new JSONObject(provider.getSelectedOrg());
            result = orginfoJson.optString("apiUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用于转换为完整的url路径
     */
    public static String toAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Any value starting with "http", which includes "https", counts as absolute and is
        // returned as is; when the API URL is empty a relative value is also returned unchanged.
        if (!url.startsWith("http")) {
            String baseUrl = getApiUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                int end = baseUrl.lastIndexOf("/");
                if (end > 7) { //至少拿到了域名部分
                    baseUrl = baseUrl.substring(0, end);
                }
                // Picks the joiner so base and path meet with exactly one slash.
                if (url.startsWith("/")) {
                    url = baseUrl + url;
                } else {
                    url = baseUrl + "/" + url;
                }
            }
        }
        return url;
    }

    /**
     * Falls back to "Android" both when there is no provider and when the provider throws.
     */
    public static String getDeviceType() {
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider == null) {
            return "Android";
        }
        try {
            return provider.getDeviceType();
        } catch (Exception e) {
            return "Android";
        }
    }

    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        // Unlike the JSON readers, this makes no null check, so it needs the account provider to
        // be set before it is called.
        IAccountProvider provider = AppContext.getAccountProvider();
        return provider.getLoginType();
    }

    /**
     * Same path as isVideoEnabled but reads projectConfig.moduleLog; optBoolean without a default
     * yields false when the key is missing.
     */
    public static Boolean isModuleLogEnabled() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optBoolean("moduleLog");
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same path as isModuleLogEnabled, reading projectConfig.netLog.
     */
    public static Boolean isNetLogEnabled() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optBoolean("netLog");
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Needs a provider, as no null check is made; getLoginPhoneNumber does the same lookup.
     */
    public static String getLoginPhone() {
        IAccountProvider provider = AppContext.getAccountProvider();
        return provider.getLoginPhone();
    }

    /**
     * Returns an empty string for no provider, unparsable org JSON or a missing realName key;
     * getOrgSysId and getUserId follow the same shape for sysId and userId.
     */
    public static String getRealName() {
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider == null) {
            return "";
        }
        String realName;
        try {
            JSONObject orgInfo = new JSONObject(provider.getSelectedOrg());
            realName = orgInfo.optString("realName");
        } catch (Exception e) {
            realName = "";
        }
        return realName;
    }

    public static String getOrgSysId() {
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider == null) {
            return "";
        }
        String result;
        try {
            JSONObject orgInfo = new JSONObject(provider.getSelectedOrg());

            result = orgInfo.optString("sysId");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static String getOrgField2() {
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider == null) {
            return "";
        }
        String result;
        try {
            JSONObject orgInfo = new JSONObject(provider.getSelectedOrg());
            result = orgInfo.optString("");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static String getUserId() {
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider == null) {
            return "";
        }
        String userId;
        try {
            JSONObject orgInfo = new JSONObject(provider.getSelectedOrg());
            userId = orgInfo.optString("userId");
        } catch (Exception e) {
            userId = "";
        }
        return userId;
    }

    public static String getLoginPhoneNumber() {
        IAccountProvider provider = AppContext.getAccountProvider();
        return provider.getLoginPhone();
    }

    /**
     * -1 comes back only when the value cannot be read at all; when projectConfig exists but has
     * no webCacheMode, optInt yields 0, so callers get 0 rather than -1 in that case.
     */
    public static Integer getWebCacheMode() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optInt("webCacheMode");
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Same fallback rules as getWebCacheMode: -1 on failure, 0 when projectConfig lacks
     * webKernelVersion.
     */
    public static Integer getWebKernelVersion() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optInt("webKernelVersion");
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return -1;

    }

    /**
     * Reads projectConfig.silence with the same rules as isModuleLogEnabled.
     */
    public static Boolean isSilenceMode() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)){
                    JSONObject json = new JSONObject(config); //projectConfig
                    JSONObject projectConfigJson = json.optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optBoolean("silence");
                    }
                }
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }



    /**
     * 当前单位的 sysId，与 getOrgSysId 相同
     */
    public static String getCurrentSysId() {
        return getOrgSysId();
    }

    /**
     * 当前单位接口地址的主机部分，如 "http://a.b.c:8080/ebu" 得到 "a.b.c"
     */
    public static String getHost() {
        String apiUrl = getApiUrl();
        if (TextUtils.isEmpty(apiUrl)) {
            return "";
        }
        String host = android.net.Uri.parse(apiUrl).getHost();
        // When Uri finds no host, as for a value without a scheme like "a.b.c/ebu", the whole
        // apiUrl string is returned instead.
        return host == null ? apiUrl : host;
    }

    /**
     * 灰色模式：单位配置 projectConfig.grayMode
     */
    public static boolean isGrayMode() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            if (provider != null) {
                String config = provider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    JSONObject projectConfigJson = new JSONObject(config).optJSONObject("projectConfig");
                    if (projectConfigJson != null) {
                        return projectConfigJson.optBoolean("grayMode", false);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
