package com.danikula.videocache.headers;

import java.util.Map;

/**
 * Stand-in for the video cache library's HeaderInjector (com.danikula:videocache, not served):
 * the request headers to send for a URL.
 */
public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
