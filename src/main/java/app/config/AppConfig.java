package app.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The sign-in module's settings for the current org: the signin_config parts of the org config
 * (orgConfig: switches, URLs, numbers), of the locale config (localesConfig: label texts) and of
 * the theme config (themeConfig: colours), which BaseActivity or SchemeActivity load from
 * app.config2.OrgConfigStore. Callers read them under several names: config, settings,
 * signinConfig, switches, flags and urls are the org config; labels, strings and dialogs the
 * locale config; colors the theme config. Those names always read the object currently held, so
 * that a later load is seen through every name.
 */
public class AppConfig {

    public static Context context;
    public static String orgId;
    public static String username;

    public static JSONObject orgConfig = new JSONObject();
    public static JSONObject localesConfig = new JSONObject();
    public static JSONObject themeConfig = new JSONObject();

    public static final JSONObject config = new Current(0);
    public static final JSONObject settings = config;
    public static final JSONObject signinConfig = config;
    public static final JSONObject switches = config;
    public static final JSONObject flags = config;
    public static final JSONObject urls = config;
    public static final JSONObject labels = new Current(1);
    public static final JSONObject strings = labels;
    public static final JSONObject dialogs = labels;
    public static final JSONObject colors = new Current(2);

    /**
     * True when the org config names the URL to start a patrol on: the patrols are then kept on
     * the org's server through the configured URLs; otherwise only on this device.
     */
    public static boolean isNewApi() {
        return !TextUtils.isEmpty(orgConfig.optString("signin_url_insert_new_inspect"));
    }

    /** Reads through to the org, locale or theme config currently held. */
    private static final class Current extends JSONObject {
        private final int which;

        Current(int which) {
            this.which = which;
        }

        private JSONObject target() {
            return which == 0 ? orgConfig : which == 1 ? localesConfig : themeConfig;
        }

        @Override
        public Object opt(String name) {
            return target().opt(name);
        }

        @Override
        public int length() {
            return target().length();
        }

        @Override
        public String toString() {
            return target().toString();
        }
    }
}
