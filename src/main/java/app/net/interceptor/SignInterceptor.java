/*
 * Signs each outgoing request and stamps device headers on it. intercept hashes a text body with
 * InspectTimeSettings.md5. It then passes that hash, a millisecond timestamp, a nonce, the sorted
 * query parameters, the method, the URL and the app id to InspectTimeSettings.sign. The results go
 * into four X-TelroLia-WebApi headers, followed by the device token, platform and version headers.
 */
package app.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Build;
import android.text.TextUtils;

import app.common2.AccountConfig;
import app.common2.AppContext;
import app.common2.DeviceTokenHelper;
import app.common2.InspectTimeSettings;

import app.util.ApkInstaller;

import okio.Buffer;

import java.io.IOException;
import java.util.SortedMap;

public class SignInterceptor implements Interceptor {

    public final boolean isTextBody(MediaType contentType) {
        if (contentType != null) {
            // Bodies of type text should be readable
            if ("text".equals(contentType.type())) {
                return true;
            }
            // JSON, XML, HTML are often in subtype
            String subtype = contentType.subtype();
            if ("json".equals(subtype) || "xml".equals(subtype) || "html".equals(subtype) || "webviewhtml".equals(subtype)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the body into a Buffer and decodes it as UTF-8. An IOException while writing is
     * swallowed and whatever was buffered so far is returned, and a request without a body gives
     * an empty string.
     */
    public final String readBodyString(Request request) {
        Buffer bf = new Buffer();
        RequestBody body = request.newBuilder().build().body();
        if (body != null) {
            try {
                body.writeTo(bf);
            } catch (IOException e) {
            }
            return bf.readUtf8();
        }

        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();


        String body = "";
        // 文本类型的请求体计算MD5
        RequestBody requestBody = request.body();
        MediaType mediaType = (requestBody != null ? requestBody.contentType() : null);
        // Non-text bodies such as multipart uploads, and requests without a body, are not read, so
        // contentMD5 stays empty; an empty text body is also left as "" instead of being hashed.
        if (isTextBody(mediaType)) {
            body = readBodyString(request);
            if (!TextUtils.isEmpty(body)) {
                body = InspectTimeSettings.INSTANCE.md5(body);
            }
        }

        String contentMD5 = body;
        // The same timestamp string goes into the header and is parsed back to a long for sign, so
        // the header and the signature agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(System.currentTimeMillis());
        SortedMap<String, String> params = InspectTimeSettings.INSTANCE.collectParams(request.url());
        String appId = "YOUR_APP_ID";
        String signature = InspectTimeSettings.INSTANCE.sign(contentMD5, Long.parseLong(timestamp), nonce, params,
                request.method(), request.url().uri().toURL(), appId);
        // header() replaces any earlier value of the same name, so a request that passes through
        // here again still ends up with one value per signing header.
        Request.Builder builder = request.newBuilder();
        builder.header("X-TelroLia-WebApi-Content-MD5", contentMD5);
        builder.header("X-TelroLia-WebApi-Timestamp", timestamp);
        builder.header("X-TelroLia-WebApi-Signature", signature);
        builder.header("X-TelroLia-WebApi-Nonce", nonce);

        // User-Agent and platform both carry AccountConfig.getDeviceType(), and deviceInfo joins
        // the device model and the app version with an underscore.
        request = builder.removeHeader("User-Agent")
                .header("device-Token", DeviceTokenHelper.getDeviceToken(AppContext.getApplication()))
                .header("User-Agent", AccountConfig.getDeviceType())
                .header("platform", AccountConfig.getDeviceType())
                .header("appVersion", ApkInstaller.getVersionName(AppContext.getApplication()))
                .header("deviceInfo", Build.MODEL + "_" + AppContext.getAppVersion(AppContext.getApplication()))
                .build();

        return chain.proceed(request);
    }
}
