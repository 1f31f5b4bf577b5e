/*
 * Rewrites every request URL to collapse doubled slashes in its host and path before the request
 * proceeds.
 */
package app.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UrlFixInterceptor implements Interceptor {
    // 保留协议头，将其后路径中的 "//" 替换为 "/"
    public final String fixUrl(String url) {
        String headStr;
        if (url.toLowerCase().startsWith("http://")) {
            headStr = "http://";
        } else if (url.toLowerCase().startsWith("https://")) {
            headStr = "https://";
        } else {
            headStr = "";
        }
        String content = url.substring(headStr.length());
        int queryStart = content.indexOf('?');
        String query = queryStart >= 0 ? content.substring(queryStart) : "";
        if (queryStart >= 0) content = content.substring(0, queryStart);
        content = content.replaceAll("//", "/");
        return headStr + content + query;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String newUrl = fixUrl(request.url().toString());
        Request newRequest = request.newBuilder().url(newUrl).build();

        return chain.proceed(newRequest);
    }
}
