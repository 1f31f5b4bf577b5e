/*
 * Records each HTTP exchange through LogRecorder when network logging is switched on by
 * AccountConfig or by the stored isLogEnable preference. intercept strips Accept-Encoding and runs
 * the request, then hands a response to logResponse or a failure to logRequest. Both methods skip
 * listed log-upload and config URLs. Request bodies are read as text only when isTextMediaType
 * accepts their content type. logResponse reads the response body once and returns a response
 * rebuilt around the text it read.
 */
package app.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common2.AccountConfig;
import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.LogRecorder;

import util.SpUtils;

import okio.Buffer;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 网络请求日志记录
 */
public class LogInterceptor implements Interceptor {

    /**
     * Logs a request that failed with an IOException: the response code is recorded as "-1" and
     * errMsg holds the exception text.
     */
    public final void logRequest(Request request, long startTime, String errMsg) {
        String url = request.url().toString();
        if (url.contains(ApiConfig.LOG_IGNORED_URL)
                || url.contains(ApiConfig.LOG_IGNORED_URL_ALT)
                || url.contains("/log/mobile/api/app/v1/loginLogs")
                || url.contains("/log/mobile/api/app/v1/operationLogs")
                || url.contains("/log/mobile/api/app/v1/requsetLogs")
                || url.contains(ApiConfig.LOG_IGNORED_API)
                || url.contains(ApiConfig.LOG_IGNORED_API_ALT)
                || url.contains("/web/download.json")
                || url.contains("/logfile/upload")) {
            return;
        }
        //请求体
        String requestBodyStr = "";
        // A body with no content type is logged as an empty string, and a non-text type is logged
        // as a placeholder instead of being read.
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                if (isTextMediaType(mediaType)) {
                    requestBodyStr = readRequestBody(request);
                } else {
                    requestBodyStr = "maybe [file part]";
                }
            }
        }
        LogRecorder.getInstance().record(request.method(),
                request.url().toString(),
                requestBodyStr,
                errMsg,
                "-1",
                startTime,
                System.currentTimeMillis());
    }

    public final String readRequestBody(Request request) {
        try {
            // The body is written into a fresh Buffer and decoded as UTF-8; any exception while
            // writing gives a fixed error text instead of failing the call.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            RequestBody requestBody = copy.body();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "something error when show requestBody.";
        }
    }

    public final Response logResponse(Response originResponse, Request request, long startTime) {
        String url = request.url().toString();
        if (url.contains("center.cloudhost.example") ||
                url.contains("portal.cloudhost.example") ||
                url.contains("config.cloudhost.example")) {
            return originResponse;
        }
        // string() reads and closes the body, so it can be taken only once; the text kept in
        // result is reused below to build the body the caller receives.
        Response newResponse = originResponse.newBuilder().build();
        ResponseBody responseBody = newResponse.body();
        // With no body there is nothing to log, and the response is returned as is.
        if (responseBody == null) {
            return originResponse;
        }
        String result;
        try {
            result = responseBody.string();
        } catch (Exception ex) {
            result = "";
        }
        String requestBodyStr = "";
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                if (isTextMediaType(mediaType)) {
                    requestBodyStr = readRequestBody(request);
                } else {
                    requestBodyStr = "maybe [file part]";
                }
            }
        }

        String resultMsg = "";
        // Only a JSON object counts here: a JSON array such as "[1,2]" or an empty body fails to
        // parse and is logged as the fixed message instead of the raw text.
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result);
        } catch (Exception ignored) {
        }
        if (resultJson == null) {
            resultMsg = "返回体不是JsonObject类型";
        } else {
            resultMsg = result;
        }
        // Recorder failures are swallowed so that logging can't break the request.
        try {
            LogRecorder.getInstance().record(request.method(),
                    request.url().toString(),
                    requestBodyStr,
                    resultMsg,
                    newResponse.code() + "",
                    startTime,
                    System.currentTimeMillis());
        } catch (Exception ignored) {

        }
        //使用新的body作为返回体
        Response resultResponse = newResponse.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), result))
                .build();
        // Returned in place of originResponse because that response's body was already consumed
        // above.
        return resultResponse;
    }

    /**
     * Example: "application/json; charset=utf-8" passes on subtype json and "text/plain" passes on
     * type text, while "multipart/form-data" and "image/png" return false.
     */
    public final boolean isTextMediaType(MediaType mediaType) {
        if (mediaType != null
                && mediaType.type() != null
                && mediaType.type().equals("text")) {
            return true;
        } else if (mediaType != null
                && mediaType.subtype() != null
                && (mediaType.subtype().equals("json")
                || mediaType.subtype().equals("xml")
                || mediaType.subtype().equals("html")
                || mediaType.subtype().equals("webviewhtml"))) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //请求开始时间
        long startTime = System.currentTimeMillis();

        //移除请求信息中的Accept-Encoding信息
        Request originRequest = chain.request();
        // The stripped request is the one that is both sent and logged.
        Request newRequest = originRequest.newBuilder().removeHeader("Accept-Encoding").build();

        IOException ioException = null;
        Response response = null;

        //执行请求
        try {
            response = chain.proceed(newRequest);
        } catch (IOException ex) {
            ioException = ex;
        }

        // The preference defaults to false when unset, and either flag turns logging on.
        boolean isLogEnable = (Boolean) SpUtils.get(AppContext.getApplication(), "isLogEnable", false);
        if (AccountConfig.isNetLogEnabled() || isLogEnable) {
            // On success the caller gets the rebuilt response from logResponse; when logging is
            // off, the original response is returned untouched below.
            if (ioException == null) {
                //返回体
                return logResponse(response, newRequest, startTime);
            } else {
                //请求失败
                logRequest(newRequest, startTime, ioException.toString());
            }
        }

        // A failure is rethrown after logging, so callers still see the original IOException.
        if (ioException != null)
            throw ioException;

        return response;
    }
}
