package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for the video cache library's CacheListener (com.danikula:videocache, not served):
 * told when a cached copy of a URL is available.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
