/*
 * Watches token responses: after a successful call to a /ebu/api/ URL containing /token or
 * /login/getToken, it schedules onTokenChange on the shared thread pool.
 */
package app.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.threadpool.ThreadPoolManager;

import java.io.IOException;

public class TokenChangeInterceptor implements Interceptor {

    // 获取令牌成功后在线程池中回调
    public final void onTokenChange() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request runs first and its response is returned unchanged in every case. The
        // callback is queued instead of run inline, so the caller isn't held up by it.
        Response response = chain.proceed(request);

        if (request.url().toString().contains("/ebu/api/")) {
            if (request.url().toString().contains("/token") || request.url().toString().contains("/login/getToken")) {
                if (response.isSuccessful()) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            onTokenChange();
                        }
                    });
                }
            }
        }
        return response;
    }
}
