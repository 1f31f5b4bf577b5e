/*
 * Lazily builds one shared local proxy cache server for remote media, with double-checked locking
 * on AppContext.class and a volatile field so other threads see it fully built. Files go to the
 * external download folder, capped at 50 files and 500 MB (524,288,000 bytes); the first call
 * throws if AppContext.init has not run.
 */
package app.common2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.headers.HeaderInjector;

public class ImageCacheProvider {
    public static volatile HttpProxyCacheServer imageCache;

    public static HttpProxyCacheServer getImageCache() {
        if (imageCache == null) {
            synchronized (AppContext.class) {
                if (imageCache == null) {
                    imageCache = new HttpProxyCacheServer.Builder(AppContext.getApplication())
                            .maxCacheFilesCount(50)
                            .cacheDirectory(new File(AppContext.getExternalDownloadDir()))
                            .headerInjection(new HeaderInjector() {
                                @Override
                                public Map<String, String> addHeaders(String url) {
                                    final Map<String, String> map = new HashMap<>();
                                    // identity asks servers for uncompressed bodies, so the cached
                                    // bytes are the file itself.
                                    map.put("Accept-Encoding", "identity");
                                    return map;
                                }
                            })
                            .maxCacheSize(500L * 1024L * 1024L)
                            .build();
                }
            }
        }
        return imageCache;
    }
}
