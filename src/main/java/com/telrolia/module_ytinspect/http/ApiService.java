package com.telrolia.module_ytinspect.http;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_ytinspect.api.bean.InspectBean;
import com.telrolia.module_ytinspect.api.bean.InspectRule;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    /** The org's patrol rules (minimum duration and distance). */
    @GET
    Call<InspectRule> getInspectRule(@Url String url);
}
