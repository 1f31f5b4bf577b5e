package base;

/**
 * App-wide settings read by the login interceptor.
 */
public class AppConfig {

    /**
     * Route of the customer's own login screen (e.g. "/login/LogoEntry"); empty means the standard
     * login screen at /login/entry.
     */
    public static String loginPath = "";
}
