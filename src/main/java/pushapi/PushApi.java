/*
 * Retrofit interface where each call supplies the full request URL and body, and the server reply
 * arrives as a Flowable of AliasBind.
 */
package pushapi;

import com.telrolia.ecloud.api.bean.AliasBind;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 推送别名接口：绑定、解绑
 */
public interface PushApi {

    @POST
    Flowable<AliasBind> postAlias(@Url String url, @Body RequestBody body);
}
