package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache for values that belong to the signed-in org. AccountProviderImpl clears it when
 * the org-related config is cleared (logout).
 */
public class AppCache {

    public static volatile AppCache instance;

    public final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static AppCache getInstance() {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        cache.clear();
    }
}
