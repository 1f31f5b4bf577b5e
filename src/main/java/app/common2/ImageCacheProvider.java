package app.common2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import diskcache.DiskImageCache;
import headers.HeadersProvider;

public class ImageCacheProvider {
    public static DiskImageCache imageCache;

    /**
     * Lazy singleton built under the AppContext class lock. The check is repeated inside the lock
     * so only one cache is built.
     */
    public static DiskImageCache getImageCache() {
        if (imageCache == null) {
            synchronized (AppContext.class) {
                if (imageCache == null) {
                    // Needs AppContext.init first, because getExternalDownloadDir throws
                    // otherwise.
                    imageCache = new DiskImageCache.DiskImageCacheBuilder(AppContext.getApplication())
                            .setMaxFileCount(50)
                            .setCacheDir(new File(AppContext.getExternalDownloadDir()))
                            .setHeadersProvider(new HeadersProvider() {
                                @Override
                                public Map<String, String> getHeaders(String url) {
                                    final Map<String, String> map = new HashMap<>();
                                    // Requests an uncompressed body for every URL.
                                    map.put("Accept-Encoding", "identity");
                                    return map;
                                }
                            })
                            .setMaxCacheSize(500L * 1024L * 1024L)
                            .build();
                }
            }
        }
        return imageCache;
    }
}
