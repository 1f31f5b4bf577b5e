package app.common2;

/**
 * Server addresses and login options of this build.
 * <p/>
 * The server address is a setting: the system property "ecloud.server" (for example
 * http://host:port, no trailing slash). Runs and tests set it; without it the addresses are empty
 * and no request leaves the app. The options ("ecloud.oneKeyLogin", "ecloud.weChatLogin",
 * "ecloud.wechatAppId", "ecloud.helpUrl", "ecloud.presetAccount") are read the same way.
 * Several fields go by two names, as different callers spell them.
 */
public class ApiConfig {

    public static String baseUrl = setting("ecloud.server", "");
    public static String BASE_URL = baseUrl;
    /**
     * 统一认证服务地址（SM2 登录取 token）
     */
    public static String ecloudBaseUrl = baseUrl;

    /**
     * 机构列表：?mobile=编码后的手机号
     */
    public static String orgListUrl = baseUrl + "/ecloud/api/v2/login/orgList";
    /**
     * 机构配置：?sysId=&configVersion=&isOpenTest=
     */
    public static String orgConfigBaseUrl = baseUrl + "/ecloud/api/v2/org/config";
    public static String orgConfigPath = orgConfigBaseUrl;

    public static String userAgreementUrl = baseUrl + "/ecloud/policy/userAgreement.html";
    public static String privacyPolicyUrl = baseUrl + "/ecloud/policy/privacy.html";
    public static String privacyUrl = privacyPolicyUrl;
    public static String helpUrl = setting("ecloud.helpUrl", "");
    public static String URL_RECOVERY = baseUrl + "/ecloud/api/v2/app/recovery";

    /**
     * 通知、更新接口带的应用标识
     */
    public static String appKey = "ecloud";
    public static String APP_KEY = appKey;
    public static String updateCheckKey = appKey;

    /**
     * 微信开放平台 AppID，空则不能微信登录、分享
     */
    public static String appId = setting("ecloud.wechatAppId", "");
    public static String APP_ID = appId;
    public static String wechatAppId = appId;
    public static boolean weChatLoginEnabled = Boolean.parseBoolean(setting("ecloud.weChatLogin", "false"));
    public static boolean wechatEnabled = weChatLoginEnabled;

    /**
     * 一键登录（运营商号码认证）
     */
    public static boolean oneKeyLoginEnabled = Boolean.parseBoolean(setting("ecloud.oneKeyLogin", "false"));
    public static boolean oneKeyEnabled = oneKeyLoginEnabled;
    public static String authSdkInfo = setting("ecloud.authSdkInfo", "");
    public static String umAuthSdkInfo = authSdkInfo;

    public static boolean forgetPasswordEnabled = true;

    /**
     * "手机号_密码"：预置账号，退出时清除保存的账号
     */
    public static String presetAccount = setting("ecloud.presetAccount", "");
    /**
     * "账号_密码"：非空时登录页自动填入并登录
     */
    public static String autoLoginCredentials = "";
    public static String quickLoginCredentials = autoLoginCredentials;

    /**
     * Update file and download page addresses that the debug applications set; empty here.
     */
    public static String updateUrl = "";
    public static String htmlUrl = "";

    /**
     * 日志接口本身的请求不再记录
     */
    public static String LOG_IGNORED_URL = "/log/mobile/api/app/v1/eventLogs";
    public static String LOG_IGNORED_URL_ALT = "/log/mobile/api/app/v1/crashLogs";
    public static String LOG_IGNORED_API = "/ecloud/api/v2/app/log";
    public static String LOG_IGNORED_API_ALT = "/ecloud/api/v3/app/log";

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null ? def : value.trim();
    }
}
