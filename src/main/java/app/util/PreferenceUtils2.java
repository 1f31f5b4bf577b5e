/*
 * Reads and writes simple values in SharedPreferences, choosing the typed getter or putter from
 * the runtime type of the value or default passed in. Reads come from the "signin_preferences"
 * file, except for username and orgid while an account is logged in. Writes go to that file or to
 * a named one, and every write is applied through EditorCompat.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common2.AccountConfig;
import app.common2.AppContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils2 {

    public static Object getPreference(Context context, String key, Object defaultValue) {
        // Who is logged in, and to which org, is the host's session (as module_tornezo's
        // TorneZoConfig reads it); the stored values are a scheme wake-up's, for when nobody is.
        if (("username".equals(key) || "orgid".equals(key)) && AppContext.getAccountProvider().isLogin()) {
            return "username".equals(key) ? AccountConfig.getLoginPhone() : AccountConfig.getCurrentSysId();
        }
        SharedPreferences preferences = context.getSharedPreferences("signin_preferences",
                Context.MODE_PRIVATE);
        // The default's type picks the getter: a default of 0 reads an int, and 0L reads a long. A
        // key stored under a different type makes SharedPreferences throw ClassCastException. A
        // null or unsupported default returns null without reading anything.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (long) defaultValue);
        }
        return null;
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("signin_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    /**
     * Same as putPreference, but it writes to the preference file called name instead of
     * "signin_preferences".
     */
    public static void putPreferenceIn(Context context, String name, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    /**
     * Looks up Editor.apply once by reflection and uses it when present, so writes reach disk
     * asynchronously. If apply is missing, or the call fails, it falls back to the synchronous
     * commit.
     */
    public static class EditorCompat {
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached only when apply was not found or its invocation threw.
            editor.commit();
        }
    }
}
