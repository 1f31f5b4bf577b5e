/*
 * Exposes key/value storage to page JavaScript through @JavascriptInterface methods that take a
 * JSON string and return a JSON string. Each method checks in the same order: null input, JSON
 * parsing, then a non-empty "key", returning WebBridgeHelper.errorJson with a message at the first
 * failure. Only after these pass does it call WebPreferences with the application context and wrap
 * the outcome in successJson. The fragment passed at construction is kept only as a weak
 * reference.
 */
package app.webbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import app.common2.AppContext;
import app.common2.WebPreferences;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageBridge {

    /**
     * Created once per bridge; every call passes the application context rather than the fragment.
     */
    public final WebPreferences storage;

    /**
     * Weak so the bridge does not keep the fragment alive.
     */
    public WeakReference<Fragment> fragmentRef;

    public StorageBridge(Fragment fragment) {
        if (fragmentRef != null) {
            Fragment activity1 = fragmentRef.get();
            if (activity1 != null && activity1 == fragment) {
                // reuse
            } else {
                fragmentRef = new WeakReference<>(fragment);
            }
        } else {
            fragmentRef = new WeakReference<>(fragment);
        }

        storage = new WebPreferences();
    }

    @JavascriptInterface
    public String getValue(String params) {
        // A null argument gets a failed-status result instead of an exception crossing back into
        // JavaScript.
        if (params == null) {
            return WebBridgeHelper.errorJson("参数不能为空！").toString();
        }

        JSONObject json = null;
        try {
            // Malformed input is logged and answered with a failed result; a valid call looks like
            // {"key":"token"}.
            json = new JSONObject(String.valueOf(params));
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeHelper.errorJson("参数非法！").toString();
        }
        // optString gives "" for a missing key, so missing and empty keys both fail the check
        // below.
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeHelper.errorJson("key不能为空！").toString();
        }
        // Missing entries read back as the "" default, e.g. an unknown key yields
        // {"status":"success","data":""}.
        return WebBridgeHelper.successJson(storage.get(AppContext.getApplication(), key, "").toString()).toString();
    }

    @JavascriptInterface
    public String setValue(String params) {
        if (params == null) {
            return WebBridgeHelper.errorJson("参数不能为空！").toString();
        }

        JSONObject json = null;
        try {
            json = new JSONObject(String.valueOf(params));
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeHelper.errorJson("参数非法！").toString();
        }
        String key = json.optString("key");
        // A call without "value" falls back to "", so it stores an empty string for the key.
        String value = json.optString("value", "");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeHelper.errorJson("key不能为空！").toString();
        }
        if (value == null) {
            return WebBridgeHelper.errorJson("value不能为null！").toString();
        }

        storage.put(AppContext.getApplication(), key, value);
        // Success carries empty data since there is nothing to return.
        return WebBridgeHelper.successJson("").toString();
    }

    @JavascriptInterface
    public String removeValue(String params) {
        if (params == null) {
            return WebBridgeHelper.errorJson("参数不能为空！").toString();
        }

        JSONObject json = null;
        try {
            json = new JSONObject(String.valueOf(params));
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeHelper.errorJson("参数非法！").toString();
        }
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeHelper.errorJson("key不能为空！").toString();
        }

        // Success is reported once remove returns without throwing.
        storage.remove(AppContext.getApplication(), key);
        return WebBridgeHelper.successJson("").toString();
    }
}
