/*
 * Declares the Retrofit endpoints reached through ApiClient. Every method takes its full address
 * as @Url, so Retrofit's base URL does not decide where these requests go. Methods returning Call
 * run only when the caller executes or enqueues them, while Observable and Flowable ones run on
 * subscription through the RxJava2 adapter that ApiClient installs.
 */
package network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.telrolia.module_login.api.bean.EPConfigResponseBean;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.api.bean.Token;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Raw GETs return the body as ResponseBody; under OkHttp the caller must close it to free the
     * connection.
     */
    @GET
    Call<ResponseBody> get(@Url String url);

    @GET
    Observable<ResponseBody> getRx(@Url String url);

    @GET
    Observable<ResponseBody> getRxFlow(@Url String url);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @GET
    Call<ResponseBody> getPage(@Url String url);

    /**
     * Uploads a single multipart part to the given URL.
     */
    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @Part MultipartBody.Part file);

    /**
     * Fixed JSON Content-Type and Accept headers are added to the request, whatever the body's own
     * media type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})

    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<ResponseBody> postJsonRaw(@Url String url, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> putJson(@Url String url, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> patchJson(@Url String url, @Body RequestBody body);

    @DELETE
    Call<ResponseBody> deleteUrl(@Url String url);

    /**
     * 获取用户所在的机构列表，mobile 为编码后的手机号
     */
    @GET
    Call<Org> getOrgList(@Url String url, @Query("mobile") String mobile);

    /**
     * 刷新令牌，body 为 refreshToken、userId、tenantId
     */
    @POST
    Flowable<Token> refreshToken(@Url String url, @Body RequestBody body);

    /**
     * The same request as refreshToken as a Call, so the caller decides when and on which thread
     * it runs.
     */
    @POST
    Call<Token> refreshTokenCall(@Url String url, @Body RequestBody body);

    /**
     * 获取 EP 菜单配置（底部标签等），url 为 apiUrl + "/ebu/api/v{版本}/getActionMenu"
     */
    @GET
    Flowable<EPConfigResponseBean> getActionMenu(@Url String url);

    /**
     * 获取机构配置，configVersion 为本地缓存的版本（没有时为 null，不带此参数）
     */
    @GET
    Flowable<OrgConfig> getOrgConfig(@Url String url, @Query("sysId") String sysId, @Query("configVersion") String configVersion, @Query("isOpenTest") boolean isOpenTest);

    /**
     * 获取票据，url 为 apiUrl + "/ebu/api/v{版本}/token"，body 为 SM2 加密后的登录信息
     */
    @POST
    Flowable<Token> getToken(@Url String url, @Body RequestBody body);

    /**
     * 查询最新的机构配置，参数同 getOrgConfig
     */
    @GET
    Flowable<OrgConfig> queryLatest(@Url String url, @Query("sysId") String sysId, @Query("configVersion") String configVersion, @Query("isOpenTest") boolean isOpenTest);

    /**
     * 修改密码（已登录），url 为 apiUrl + "/ebu/api/v{版本}/changePwd"，body 含 pwdType 和加密后的 newPwd
     */
    @POST
    Observable<com.telrolia.module_login.api.bean.ModifyPwdResultBean> changePwd(@Url String url, @Body RequestBody body);

    /**
     * 修改初始或到期密码（未登录），url 为 apiUrl + "/ebu/api/v{版本}/updatepwd"，body 另含 cacheKey 和 tenantId
     */
    @POST
    Observable<com.telrolia.module_login.api.bean.ModifyPwdResultBean> updatePwd(@Url String url, @Body RequestBody body);
}
