package app.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.common2.AppContext;

/**
 * The sign-in module's settings for the current org: the signin_config parts of the org config
 * (orgConfig: switches, URLs, numbers), of the locale config (localesConfig: label texts) and of
 * the theme config (themeConfig: colours), which BaseActivity or SchemeActivity load from
 * app.config2.OrgConfigStore. Callers read them under several names: config, settings,
 * signinConfig, switches, flags and urls are the org config; labels, strings and dialogs the
 * locale config; colors the theme config. Those names always read the object currently held, so
 * that a later load is seen through every name; the org config's names read first the
 * "signin_config" of the org config that the host loads from the server.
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
            // The org's own sign-in settings, the "signin_config" of the org config that the host
            // loads from the server, go before the built-in ones.
            Object own = null;
            try {
                own = which == 0 ? new JSONObject(AppContext.getAccountProvider().getConfig()).getJSONObject("signin_config").opt(name) : null;
            } catch (Exception e) {
                // no org config, or none for the sign-in patrol
            }
            return own != null ? own : target().opt(name);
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
