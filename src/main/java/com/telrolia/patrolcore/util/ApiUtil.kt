/*
 * Builds Retrofit clients for the patrol endpoints declared in ServerApis. Both clients pass every
 * request through setRequestData, which sets the content type and authorization headers before the
 * request is sent. In debug mode they also log a buffered copy of each response body.
 * eCloudApiManager goes through the shared ApiClient and builds a new proxy on each read, while
 * serverApis is built once, on first use, with its own OkHttpClient. Each endpoint takes a full
 * URL through @Url, which defaults to InspectECloudUtil.baseUrl, or to ApiConfig.baseUrl when that
 * is null, plus a fixed path.
 */
package com.telrolia.patrolcore.util

import logger.LogFacade

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import network.ApiClient
import app.common2.ApiConfig

import android.text.TextUtils

import com.google.gson.JsonParser
import com.telrolia.ecloudbase.iprovider.IAccountProvider
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.base.BaseResponse
import com.telrolia.patrolcore.data.api.response.DialogDataResponse
import com.telrolia.patrolcore.data.api.response.ExpandableListViewDataResponse
import com.telrolia.patrolcore.data.api.response.InspectHomePageTaskListResponseData
import com.telrolia.patrolcore.data.api.response.IssueUploadActionResponse
import com.telrolia.patrolcore.data.api.response.MainTabResponseData
import com.telrolia.patrolcore.data.api.response.ProjectDetailResponse
import com.telrolia.patrolcore.data.api.response.StartInspectResponseData
import com.telrolia.patrolcore.data.api.response.StopInspectResponseData
import com.telrolia.patrolcore.data.api.response.UploadAttachmentResponseData

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class ApiUtil {
    companion object {

        /**
         * Content-Type is the body's own type, or JSON when the body names none. A non-empty token
         * is sent as "Bearer <token>". A null or empty token falls back to
         * PatrolCore.inspectDebugToken, sent as-is with no Bearer prefix.
         */
        private fun setRequestData(request: Request): Request {
            val builder = request.newBuilder()
            builder.header("Content-Type", request.body?.contentType()?.toString() ?: "application/json; charset=utf-8")
            // The cast accepts null, so a null service value leads to the debug-token branch; a
            // non-null value of another type would throw ClassCastException here.
            val accountProvider = InspectECloudUtil.getAccountService().value as IAccountProvider?
            val accountToken = accountProvider?.getToken()
            if (!TextUtils.isEmpty(accountToken)) {
                builder.header("Authorization", "Bearer $accountToken")
            } else {
                builder.header("Authorization", PatrolCore.inspectDebugToken)
            }
            return builder.build()
        }

        // Currently a no-op hook for responses.
        private fun saveResponseData(response: Response) {
        }

        /**
         * Each read calls getECloudApiManager again, so every access adds another interceptor to
         * the ApiClient instance and creates a new proxy.
         */
        val eCloudApiManager: ServerApis get() = getECloudApiManager()

        /**
         * The JVM name is changed because the eCloudApiManager property getter already compiles to
         * getECloudApiManager(); two methods with the same signature would not compile.
         */
        @JvmName("newECloudApiManager")
        fun getECloudApiManager(): ServerApis {
            val networkInterceptor = Interceptor {
                val interceptRequest = it.request()
                val interceptResponse = it.proceed(setRequestData(interceptRequest))
                saveResponseData(interceptResponse)
                if (PatrolCore.isDebug) {
                    //打印
                    try {
                        val responseBody = interceptResponse.body
                        val source = responseBody?.source()
                        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's
                        // buffer. Reading from a clone of that buffer leaves the original bytes in
                        // place, so the converter can still parse the response.
                        source?.request(Long.MAX_VALUE) // Buffer the entire body.
                        val buffer = source?.buffer
                        // The charset defaults to UTF-8 only when a content type exists; with no
                        // content type it is null, and an empty string is logged.
                        var charset =
                            responseBody?.contentType()?.charset(Charset.forName("utf-8"))
                        var result: String? = ""
                        if (charset != null) {
                            result = buffer?.clone()?.readString(charset)
                        }
                        LogFacade.debugFormat("接口请求返回数据:$result")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                interceptResponse
            }
            ApiClient.getInstance().addInterceptor(networkInterceptor)
            return ApiClient.getInstance().create(ServerApis::class.java)
        }

        /**
         * The lazy block runs once, on first access, under lazy's default synchronized mode, so
         * all callers share one client.
         */
        val serverApis: ServerApis by lazy {
            val loggingInterceptor =
                HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        LogFacade.debugFormat("网络请求日志:$message")
                    }

                })
            // BODY logs headers and bodies of requests and responses; NONE turns this logger off
            // when not in debug mode.
            loggingInterceptor.setLevel(
                if (PatrolCore.isDebug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            )
            // The Authorization header value is masked in the log output.
            loggingInterceptor.redactHeader("Authorization")
            // As a network interceptor, this runs after the application-level logging interceptor.
            // The headers set by setRequestData therefore do not appear in the request that the
            // logging interceptor prints.
            val networkInterceptor = Interceptor {
                val interceptRequest = it.request()
                val interceptResponse = it.proceed(setRequestData(interceptRequest))
                saveResponseData(interceptResponse)
                if (PatrolCore.isDebug) {
                    //打印
                    val responseBody = interceptResponse.body
                    val source = responseBody?.source()
                    // Unlike getECloudApiManager, buffering here is outside the try, so a read
                    // failure is thrown from the call.
                    source?.request(Long.MAX_VALUE) // Buffer the entire body.
                    val buffer = source?.buffer
                    val charset = responseBody?.contentType()?.charset(Charset.forName("utf-8"))
                    var result: String? = ""
                    if (charset != null) {
                        result = buffer?.clone()?.readString(charset)
                    }
                    // As in getECloudApiManager, a body that is not valid JSON is not logged and
                    // the call goes on.
                    try {
                        val jsonElement = JsonParser.parseString(result)
                        LogFacade.debugFormat("接口请求返回数据--->${PatrolCore.GSONInstance.toJson(jsonElement)}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                interceptResponse
            }
            // A connection must be made within 10 seconds. Reads and writes may each wait up to 20
            // seconds.
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(networkInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .client(client)
                .baseUrl(InspectECloudUtil.baseUrl ?: ApiConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerApis::class.java)
        }
    }

    interface ServerApis {

        /**
         * The default URL is computed each time the method is called, so a change to
         * InspectECloudUtil.baseUrl affects the next request.
         */
        @GET
        suspend fun getMainTabData(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/app/patrol/main/tab"
        ): BaseResponse<List<MainTabResponseData>>

        /**
         * The mobile value is sent as the "mobile" query parameter.
         */
        @GET
        suspend fun getInspectHomePageTask(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/patroltab",
            @Query("mobile") mobile: String
        ): BaseResponse<List<InspectHomePageTaskListResponseData>>

        @POST
        suspend fun getInspectTask(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/checkpoint",
            @Body requestBody: RequestBody
        ): BaseResponse<List<ProjectDetailResponse>>

        @POST
        suspend fun getIssueUploadAction(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/action",
            @Body requestBody: RequestBody
        ): BaseResponse<List<IssueUploadActionResponse>>

        /**
         * startInspect and stopInspect post to the same path; only the request body and the
         * expected response type differ.
         */
        @POST
        suspend fun startInspect(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/inspects",
            @Body requestBody: RequestBody
        ): BaseResponse<StartInspectResponseData>

        @POST
        suspend fun stopInspect(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/inspects",
            @Body requestBody: RequestBody
        ): BaseResponse<StopInspectResponseData>

        @POST
        suspend fun uploadIssue(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/report",
            @Body requestBody: RequestBody
        ): BaseResponse<Boolean>

        @POST
        suspend fun uploadTrajectory(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/path",
            @Body requestBody: RequestBody
            ): BaseResponse<Boolean>

        /**
         * This method and getTangramDialogData have no default URL, so the caller must supply the
         * full address.
         */
        @GET
        suspend fun getTangramExpandableListViewData(
            @Url url: String
            ): BaseResponse<List<ExpandableListViewDataResponse>>

        @GET
        suspend fun getTangramDialogData(@Url url: String): BaseResponse<List<DialogDataResponse>>

        /**
         * The request is sent as multipart: the file part as given, plus the userId body sent as a
         * part named "uuid".
         */
        @Multipart
        @POST
        suspend fun uploadAttachment(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/upload",
            @Part file: MultipartBody.Part, @Part("uuid") userId: RequestBody
        ): BaseResponse<UploadAttachmentResponseData>

        /**
         * The record to delete is chosen by the inspectId query parameter.
         */
        @DELETE
        suspend fun deleteInspectRecord(
            @Url url: String = (InspectECloudUtil.baseUrl
                ?: ApiConfig.baseUrl) + "/api/patrol/app/v1/delete",
            @Query("inspectId") inspectId: String
        ): BaseResponse<Boolean>
    }
}
