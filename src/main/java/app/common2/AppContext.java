/*
 * Keeps state shared across the app in static fields: the Application, a lenient Gson, the account
 * service and a cached theme name. init fills them and must run first; the directory getters throw
 * until it has, and most other helpers read app directly. The other methods build on that state:
 * they map numeric ids to hex tokens and back, list requested permissions, resolve the process
 * name, read the theme and version, and check the stored policy-consent flag.
 */
package app.common2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.bootstrap.AppUtils;
import pkgutil.PackageUtils;
import util.PathUtils;
import util.SpUtils;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.json.JSONObject;

public class AppContext {
    public static Application app;
    public static Gson gson;

    /**
     * Set by init and, if still null, by getAccountProvider; getThemeName and getAppVersion read
     * this field directly, so before init they skip the provider.
     */
    public static IAccountProvider accountProvider;

    /**
     * Cache for getThemeName; null means not read yet, and init and resetThemeCache reset it so
     * the config is parsed again.
     */
    public static String themeName;

    public static void clearAppData() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks the platform to erase this app's own data; a failure is only printed.
            am.clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetThemeCache() {
        themeName = null;
    }

    /**
     * Reverses encodeId. Only text longer than 18 characters counts as a token; shorter text, and
     * text that is not hex or leaves no number once the fixed suffix is removed, comes back
     * unchanged. Example: the token for 1 yields 813025, plus 175 is 813200, divided by 16 is
     * 50825, minus 50824 is 1.
     */
    public static String decodeId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (id.length() > 18) {
                try {
                    byte[] data = ByteUtils.fromHexString(id);
                    String text = new String(data);
                    text = text.replace("ydz9408st", "");
                    long s = Long.parseLong(text);

                    long k = 16;
                    s = s + 175;
                    s = s / k - 50824;
                    id = s + "";
                } catch (Exception e) {
                }
            }
        }
        return id;
    }

    /**
     * Maps a numeric id to (id + 50824) * 16 - 175 plus a fixed 9-character suffix, hex-encoded
     * byte by byte. A token is at least 20 characters, so it is never encoded again, and
     * non-numeric text comes back unchanged. Example: 1 gives 813025, which with the suffix is 15
     * bytes, 30 hex characters.
     */
    public static String encodeId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (id.length() < 18) {
                try {
                    long s = Long.parseLong(id.trim());
                    long k = 16;
                    s = (s + 50824) * k - 175;
                    id = s + "ydz9408st";
                    id = ByteUtils.toHexString(id.getBytes());
                } catch (Exception e) {
                }
            }
        }
        return id;
    }

    /**
     * Returns the service stored by init, looking it up again by its alias when the field is still
     * null.
     */
    public static IAccountProvider getAccountProvider() {
        if (accountProvider == null) {
            accountProvider = (IAccountProvider) AppUtils.create(IAccountProvider.class)
                    .setAlias("/login/accountservice")
                    .getService();
        }
        return accountProvider;
    }

    public static Application get() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }

    /**
     * Gathers PermissionInfo for each permission the manifest requests; names the system does not
     * know are skipped. Any other failure, including a call before init or no requested
     * permissions (the array is then null), leaves the list empty or partial.
     */
    public static List<PermissionInfo> getPermissions() {
        List<PermissionInfo> result = new ArrayList<>();
        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            String permissions[] = pi.requestedPermissions;
            for (String permission : permissions) {
                PermissionInfo info = null;
                try {
                    info = pm.getPermissionInfo(permission, 0);
                } catch (Exception ignored) {

                }
                if (info != null) {
                    result.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each directory getter creates its folder on demand under the internal or external root from
     * PathUtils and returns the absolute path, whether or not mkdirs succeeded.
     */
    public static String getCompressDir() {
        if (app != null) {
            File dir = new File(PathUtils.getInternalRoot(app), "/compress");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            throw new RuntimeException("please call initApp first");
        }
    }

    public static String getDownloadDir() {
        if (app != null) {
            File dir = new File(PathUtils.getInternalRoot(app), "/download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            throw new RuntimeException("please call initApp first");
        }
    }

    public static String getGlideCacheDir() {
        if (app != null) {
            File dir = new File(PathUtils.getInternalRoot(app), "/glidecache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            throw new RuntimeException("please call initApp first");
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static String getHttpCacheDir() {
        if (app != null) {
            File dir = new File(PathUtils.getExternalRoot(app, false), "/httpcache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            throw new RuntimeException("please call initApp first");
        }
    }

    public static String getExternalDownloadDir() {
        if (app != null) {
            // Same folder name as getDownloadDir but under the external root, so the two stay
            // separate.
            File dir = new File(PathUtils.getExternalRoot(app, false), "/download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            throw new RuntimeException("please call initApp first");
        }
    }

    public static boolean isDebuggable() {
        return app != null && (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread", false, AppContext.class.getClassLoader());
                Method methodCurrentProcessName = activityThread.getDeclaredMethod("currentProcessName");
                methodCurrentProcessName.setAccessible(true);
                Object cur = methodCurrentProcessName.invoke(null);
                if (cur instanceof String) {
                    return (String) cur;
                }
            } catch (Throwable ignored) {

            }
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfo = am
                        .getRunningAppProcesses();
                if (processInfo != null && !processInfo.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo aProcessInfo : processInfo) {
                        if (aProcessInfo.pid == pid) {
                            return aProcessInfo.processName;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Reads theme.global from the provider's JSON config and caches it. The cache stays null, so
     * the next call retries, when the provider is null, the config is empty, has no theme object
     * or fails to parse; a theme without global caches the empty string.
     */
    public static String getThemeName() {
        if (themeName == null) {
            try {
                IAccountProvider accountProvider = AppContext.accountProvider;
                if (accountProvider != null) {
                    String strConfig = accountProvider.getConfig();
                    if (!TextUtils.isEmpty(strConfig)) {
                        JSONObject configObj = new JSONObject(strConfig);
                        JSONObject theme = configObj.optJSONObject("theme");
                        if (theme != null) {
                            themeName = theme.optString("global");
                        }
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return themeName;
    }

    /**
     * When a provider is present and reports a device type other than android, returns the fixed
     * 999999; otherwise the package versionName, or unknown if the package info is missing.
     */
    public static String getAppVersion(Context context) {
        if (accountProvider != null) {
            if (!"android".equalsIgnoreCase(accountProvider.getDeviceType())) {
                return "999999";
            }
        }
        PackageInfo pi = PackageUtils.getPackageInfo(context);
        if (pi != null) {
            return pi.versionName;
        } else {
            return "unknown";
        }
    }

    public static void init(Application app) {
        AppContext.app = app;
        gson = new GsonBuilder().setLenient().create();
        // Cleared so a repeated init does not keep a theme read from the earlier config.
        themeName = null;

        AppUtils.init(app);
        accountProvider = (IAccountProvider) AppUtils.create(IAccountProvider.class)
                .setAlias("/login/accountservice")
                .getService();
    }

    public static boolean isPolicyAgreed(Context context) {
        boolean agreed = false;
        try {
            // Default false; a stored value that is not a Boolean, or null, fails the cast or
            // unboxing and also ends as false.
            agreed = (Boolean) SpUtils.get(context, "login_is_agree_policy", false);
        } catch (Exception e) {
        }
        return agreed;
    }
}
