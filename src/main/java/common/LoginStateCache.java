package common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Login state kept in memory for the running process. Logout clears it so the next login starts
 * empty.
 */
public class LoginStateCache {

    public static final ConcurrentHashMap<String, Object> states = new ConcurrentHashMap<>();

    public static void clear() {
        states.clear();
    }
}
