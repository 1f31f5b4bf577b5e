/*
 * Declares Retrofit calls for notices, receipts, work notices and state changes. Each takes its
 * full address as the first argument through @Url. Most return RxJava Flowables that run when
 * subscribed; noticeItem returns a Call that runs on execute or enqueue.
 */
package api;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Notice, work-notification and QR-login requests. Every url is a full address (the org's apiUrl
 * or ApiConfig.BASE_URL plus the path).
 */
public interface LoginApi {

    /**
     * Each query value is appended under its name; Retrofit omits a parameter whose argument is
     * null.
     */
    @GET
    Flowable<NoticeBean> getNotices(@Url String url, @Query("appKey") String appKey, @Query("sysId") String sysId,
                                    @Query("userId") String userId, @Query("lastNoticeTime") String lastNoticeTime);

    /**
     * This is the only Call here, so the caller chooses between a blocking execute and an async
     * enqueue, and can cancel it.
     */
    @GET
    Call<NoticeDetail> noticeItem(@Url String url, @Query("noticeId") String noticeId, @Query("userId") String userId,
                                  @Query("sysId") String sysId);

    /**
     * type is a primitive int, so it is always sent.
     */
    @GET
    Flowable<Receipt> receipt(@Url String url, @Query("noticeId") String noticeId, @Query("sysId") String sysId,
                              @Query("type") int type);

    /**
     * Sends noticeId in the query string with no request body.
     */
    @POST
    Flowable<BaseHttpBean> readNotice(@Url String url, @Query("noticeId") String noticeId);

    /**
     * The RequestBody is sent as given, with its own media type, while sysId still goes in the
     * query string.
     */
    @POST
    Flowable<UpdateConfirmed> receiver(@Url String url, @Body RequestBody body, @Query("sysId") String sysId);

    @POST
    Flowable<BaseHttpBean> sendNotice(@Url String url, @Body RequestBody body, @Query("sysId") String sysId);

    @POST
    Flowable<BaseHttpBean> deleteNotice(@Url String url, @Body RequestBody body, @Query("sysId") String sysId);

    @GET
    Flowable<WorkNoticeBean> getWorkNotices(@Url String url, @Query("sysId") String sysId, @Query("userId") String userId);

    /**
     * Has no query parameters; everything it needs travels in the body.
     */
    @POST
    Flowable<BaseHttpBean> changeState(@Url String url, @Body RequestBody body);
}
