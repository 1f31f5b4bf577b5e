/*
 * A Retrofit interface with one POST. The caller passes the full address per call through @Url,
 * the body is sent as given, and the reply is parsed into WeChatLogin.
 */
package loginapi;

import com.telrolia.module_login.api.bean.WeChatLogin;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * WeChat authorization request of app.login2.LoginModel.
 */
public interface ApiService {

    @POST
    Flowable<WeChatLogin> post(@Url String url, @Body RequestBody body);
}
