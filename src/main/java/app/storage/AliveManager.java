/*
 * Wraps one private SharedPreferences file, "alive_store", behind static calls. Starter.start()
 * creates the shared PreferenceStore, and every read or write goes through requireStore(), which
 * throws until then. Writes commit at once and report whether that worked. Reads return the stored
 * object, cast to whatever type the caller expects.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store that outlives the process, started once by the Application (get(context).start()).
 * Strings, numbers and booleans keep their type; other values are stored as their toString().
 */
public class AliveManager {

    /**
     * Null until Starter.start(); volatile so a store set on one thread is seen by the static
     * calls on other threads.
     */
    public static volatile PropertyStore store;

    public static Starter get(Context context) {
        return new Starter(context);
    }

    public static boolean isRunning() {
        return store != null;
    }

    public static <T> boolean put(String key, T value) {
        return requireStore().setValue(key, value);
    }

    public static <T> T get(String key) {
        return requireStore().get(key);
    }

    /**
     * Returns defaultValue when nothing is stored under key.
     */
    public static <T> T get(String key, T defaultValue) {
        T value = requireStore().get(key);
        // Only an absent key falls back: a key holding 0 returns 0, not defaultValue.
        return value == null ? defaultValue : value;
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        // Any stored type comes back as text: an Integer 5 gives "5", a Boolean true gives "true".
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static boolean contains(String key) {
        return requireStore().contains(key);
    }

    public static boolean remove(String key) {
        // remove is not part of PropertyStore, so the store is cast to PreferenceStore, the type
        // start() creates.
        return ((PreferenceStore) requireStore()).remove(key);
    }

    public static PropertyStore requireStore() {
        if (store == null) {
            throw new IllegalStateException("please call AliveManager.get(context).start() first");
        }
        return store;
    }

    public static class Starter {
        public final Context context;

        public Starter(Context context) {
            // Keeps the application context when there is one, so a Starter made from an activity
            // does not keep that activity alive.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public synchronized void start() {
            // Only the first call creates the store; later calls keep the existing one.
            if (store == null) {
                store = new PreferenceStore(context.getSharedPreferences("alive_store", Context.MODE_PRIVATE));
            }
        }
    }

    /**
     * PropertyStore kept in one SharedPreferences file.
     */
    public static class PreferenceStore implements PropertyStore {
        public final SharedPreferences preferences;

        public PreferenceStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public boolean contains(String key) {
            return preferences.contains(key);
        }

        @Override
        public <T> boolean setValue(String key, T value) {
            SharedPreferences.Editor editor = preferences.edit();
            // Storing null deletes the key, so contains(key) is then false and get(key) returns
            // null.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                // Such a value is saved as its toString() and reads back as a String, not as its
                // original type.
                editor.putString(key, value.toString());
            }
            // commit() writes on the calling thread and returns false when the write fails.
            return editor.commit();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            // getAll() holds each value with its saved type, e.g. an Integer after putInt. The
            // cast to T is unchecked.
            return (T) preferences.getAll().get(key);
        }

        public boolean remove(String key) {
            return preferences.edit().remove(key).commit();
        }
    }
}
