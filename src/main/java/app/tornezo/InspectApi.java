/*
 * Retrofit declarations for inspection endpoints: rules, reach lookup by location, reach
 * trajectory, creating, deleting and reporting inspections, file upload, issue types and actors,
 * issue submission and start warnings. Each method takes its full address as @Url, so callers
 * supply the URL for every request. Three methods return a Call for the caller to execute; the
 * rest return Flowable streams.
 */
package app.tornezo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.FileUploadBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.api.bean.InspectRule;
import com.telrolia.module_tornezo.api.bean.IssueActorBean;
import com.telrolia.module_tornezo.api.bean.IssueTypeBean;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.ReachTrajectoryBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface InspectApi {

    @GET
    retrofit2.Call<InspectRule> getInspectRule(@Url String url);

    @GET
    Flowable<ReachBean> getReachByLocation(@Url String url, @Query("lon") String lon, @Query("lat") String lat, @Query("mobile") String mobile);

    @GET
    Flowable<ReachTrajectoryBean> getReachTrajectory(@Url String url, @Query("IDNO") String idNo);

    /**
     * JSON posts send a prebuilt RequestBody; the headers declare JSON in both directions, so the
     * body must already hold serialized JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Flowable<InspectBean> createInspect(@Url String url, @retrofit2.http.Body RequestBody body);

    /**
     * Both delete variants send their second value as the username query parameter; this one
     * returns a Call to execute or enqueue.
     */
    @retrofit2.http.DELETE
    retrofit2.Call<BaseHttpBean> deleteInspect(@Url String url, @Query("inspect_id") String inspectId, @Query("username") String userId);

    @retrofit2.http.DELETE
    Flowable<BaseHttpBean> deleteInspectAsync(@Url String url, @Query("inspect_id") String inspectId, @Query("username") String userName);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Flowable<BaseHttpBean> submitReport(@Url String url, @retrofit2.http.Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Flowable<BaseHttpBean> reportTrajectory(@Url String url, @retrofit2.http.Body RequestBody body);

    /**
     * A multipart upload of a single part, returned as a Call.
     */
    @POST
    @Multipart
    retrofit2.Call<FileUploadBean> uploadFile(@Url String url, @Part MultipartBody.Part file);


    @GET
    Flowable<IssueTypeBean> getIssueTypes(@Url String url);

    @GET
    Flowable<IssueActorBean> getIssueActors(@Url String url, @Query("mobile") String mobile);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Flowable<BaseHttpBean> submitIssue(@Url String url, @retrofit2.http.Body RequestBody body);

    @GET
    Flowable<StartInspectWarningBean> getStartInspectWarning(@Url String url, @Query("userId") String userId);

}
