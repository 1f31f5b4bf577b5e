/*
 * Retrofit service for the update check and for fetching a file at a URL given per call. With
 * @Streaming the ResponseBody is not buffered, so the subscriber must read it and then close it.
 */
package network;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * 检查更新，appKey 为应用标识（ApiConfig.updateCheckKey）；地址相对于服务器地址
     */
    @GET("ecloud/api/v2/app/update")
    Flowable<UpdateInfo> checkUpdate(@Query("appKey") String appKey);

    /**
     * 下载文件（安装包），边下载边读，不整体放进内存
     */
    @Streaming
    @GET
    Flowable<ResponseBody> download(@Url String url);
}
