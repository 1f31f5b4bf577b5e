/*
 * Endpoint addresses kept as public static, non-final strings. Every entry except the weather icon
 * is a server-relative path; the icon entry is a complete address.
 */
package dalrodor.api;

/**
 * 接口地址
 */
public class ApiPaths {
    public static String dutyUrl = "/api/v1/hzy/user/duty";
    public static String newsColumnsUrl = "/api/v1/hzy/news/columns";
    public static String workUrl = "/api/v1/hzy/user/work";
    public static String adUrl = "/api/v1/hzy/ad";
    public static String newsUrl = "/api/v1/hzy/news";
    public static String workbenchUrl = "/api/v1/user/authority/workbench";
    public static String weatherNowUrl = "/api/v1/hzy/weather/now";
    public static String weatherIconUrl = "http://icons" +
            ".example/APPIcon/weather/white/@cond_code@.png";
    public static String riverUserInfoUrl = "/api/v1/hzy/river/user/info";
}
