/*
 * Adds a bearer token to requests aimed at the configured API host. The API URL is cut back to its
 * parent path before matching. Refresh-token calls under /ebu/api/ are left alone. The token is
 * attached only when TokenManager reports status 1, and every other request proceeds unchanged.
 */
package app.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import app.common2.AccountConfig;
import app.common2.TokenManager;

import java.io.IOException;

/**
 * 为授权认证服务自动补充Authorization的令牌信息
 */
public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //原始请求
        Request originRequest = chain.request();
        String url = originRequest.url().toString();

        //判断是否是接口服务地址
        String apiUrl = AccountConfig.getApiUrl();
        if (!TextUtils.isEmpty(apiUrl)) {
            int index = apiUrl.lastIndexOf("/");
            if (index > 7) {
                apiUrl = apiUrl.substring(0, index);
            }
        }
        if (!TextUtils.isEmpty(apiUrl) && url.contains(apiUrl)) {
            if (url.contains("/ebu/api/") && url.contains("refreshToken")) {

            } else {
                //缓存许可令牌
                TokenManager.TokenResult tokenResult = TokenManager.getInstance().getTokenState();
                // Any existing Authorization header is removed first, so the request carries
                // exactly one, holding the current token.
                if (tokenResult.getStatus() == 1) {
                    //执行请求
                    return chain.proceed(originRequest.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer " + tokenResult.getToken3()).build());
                }
            }
        }
        //执行请求
        return chain.proceed(originRequest);
    }
}
