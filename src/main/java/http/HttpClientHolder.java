package http;

import com.telrolia.module_ytinspect.http.ApiService;

import network.ApiClient;

/** The inspection patrol's api on the app's http client, for calls made on a worker thread. */
public class HttpClientHolder {
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public ApiService getApi() {
        return ApiClient.getInstance().create(ApiService.class);
    }
}
