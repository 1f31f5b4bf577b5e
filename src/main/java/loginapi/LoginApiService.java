/*
 * Retrofit requests whose full address each caller passes through @Url. POST calls send the
 * RequestBody unchanged. Results arrive as RxJava Observables parsed into WeChatLogin, Org or the
 * base response bean.
 */
package loginapi;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.WeChatLogin;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * WeChat account binding, SMS code and device verification requests of login2.LoginRepository.
 */
public interface LoginApiService {

    @POST
    Observable<WeChatLogin> bindWeChat(@Url String url, @Body RequestBody body);

    /**
     * A GET whose appId and appName are added to the address as query parameters.
     */
    @GET
    Observable<BaseHttpBean> verifyBinding(@Url String url, @Query("appId") String appId, @Query("appName") String appName);

    @POST
    Observable<BaseHttpBean> sendSmsCode(@Url String url, @Body RequestBody body);

    @POST
    Observable<Org> verifyDevice(@Url String url, @Body RequestBody body);
}
