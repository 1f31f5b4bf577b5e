/*
 * Adds the account token as a Bearer Authorization header to each request when one is available.
 */
package app.session;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import app.common2.AppContext;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import java.io.IOException;

/**
 * description  : 通用请求添加 token 请求头拦截器
 */
public class TokenInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // The provider is looked up lazily and cached; while it is still null, the lookup repeats
        // on the next request.
        if (accountProvider == null) {
            accountProvider = AppContext.getAccountProvider();
        }
        String token = "";
        token = accountProvider != null ? accountProvider.getToken() : "";
        if (token == null) {
            token = "";
        }
        // A null or empty token sends the request unchanged; otherwise removeHeader first leaves
        // only one Authorization header.
        if (!TextUtils.isEmpty(token)) {
            Request.Builder builder = original.newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "Bearer " + token);

            return chain.proceed(builder.build());
        } else {
            return chain.proceed(original);
        }
    }

    public IAccountProvider accountProvider;
}
