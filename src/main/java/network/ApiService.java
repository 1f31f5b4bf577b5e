package network;

import Qa.MultipartBody;
import Qa.RequestBody;
import Qa.ResponseBody;

import io.reactivex.Observable;

import wb.Call;

import zb.Body;
import zb.DELETE;
import zb.GET;
import zb.Headers;
import zb.Multipart;
import zb.POST;
import zb.Part;
import zb.Url;

public interface ApiService {
    @GET
    Call<ResponseBody> get(@Url String url);

    @GET
    Observable<ResponseBody> getRx(@Url String url);

    /**
     * Declared the same way as getRx.
     */
    @GET
    Observable<ResponseBody> getRxFlow(@Url String url);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @GET
    Call<ResponseBody> getPage(@Url String url);

    /**
     * Sends exactly one file part.
     */
    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @Part MultipartBody.Part file);

    /**
     * Both JSON posts send these headers explicitly, whatever media type the body has.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})

    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<ResponseBody> postJsonRaw(@Url String url, @Body RequestBody body);

    /**
     * Despite its name, this is sent as a POST, as its annotation states.
     */
    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> putJson(@Url String url, @Body RequestBody body);

    /**
     * Also sent as a POST, not PATCH.
     */
    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> patchJson(@Url String url, @Body RequestBody body);

    @DELETE
    Call<ResponseBody> deleteUrl(@Url String url);

}
