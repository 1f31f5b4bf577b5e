package com.telrolia.module_ytinspect.http;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.api.bean.InspectBean;
import com.telrolia.module_ytinspect.api.bean.InspectRule;
import com.telrolia.module_ytinspect.api.bean.ReachBean;
import com.telrolia.module_ytinspect.api.bean.VillageBean;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The patrol service's calls that the inspection patrol makes (full urls). */
public interface ApiService {
    /** Opens a patrol on the server (api/river/inspect/info); answers its inspect_id. */
    @POST
    Flowable<InspectBean> postInspectInfo(@Url String url, @Body RequestBody body);

    /** Reports a stretch of a patrol's track (api/river/inspects/map/report). */
    @POST
    Flowable<BaseHttpBean> postMapReport(@Url String url, @Body RequestBody body);

    /** Sends a cached patrol's info to the server patrol it belongs to (api/river/inspect/info). */
    @FormUrlEncoded
    @POST
    Call<BaseHttpBean> uploadInspect(@Url String url, @Field("inspect_id") String inspectId, @Field("content") String content);

    /** Villages near a fix (api/river/inspect/villages). */
    @GET
    Flowable<VillageBean> getVillages(@Url String url, @Query("lgtd") double lgtd, @Query("lttd") double lttd);

    /** Reaches with their distance from a fix, nearest first (api/river/inspect/reaches). */
    @GET
    Flowable<ReachBean> getReaches(@Url String url, @Query("lgtd") double lgtd, @Query("lttd") double lttd);

    /** The org's patrol rules (minimum duration and distance). */
    @GET
    Call<InspectRule> getInspectRule(@Url String url);

    /** The issue form's settings (api/river/inspect/issue/config): media types allowed and required. */
    @GET
    Flowable<okhttp3.ResponseBody> getIssueConfig(@Url String url);

    /** The next steps an issue of the process may take (api/river/inspect/issue/actors). */
    @GET
    Flowable<com.telrolia.module_ytinspect.api.bean.IssueActorBean> getIssueActors(@Url String url, @Query("process_type") String processType);

    /** The status groups of the issue form (api/river/inspect/issue/status). */
    @GET
    Flowable<okhttp3.ResponseBody> getStatusGroups(@Url String url, @Query("process_type") String processType);

    /** One photo or video of an issue (api/river/inspect/file/upload). */
    @retrofit2.http.Multipart
    @POST
    Flowable<com.telrolia.module_ytinspect.api.bean.FileUploadBean> uploadIssueFile(@Url String url, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /** An issue with its uploaded files and how it is handed on (api/river/inspect/issue). */
    @POST
    Flowable<BaseHttpBean> postIssue(@Url String url, @Body RequestBody body);
}
