/*
 * Wraps the login module's network requests and its saved preferences. Requests are Retrofit
 * services built from the shared ApiClient, mostly with full URLs under ApiConfig.BASE_URL and
 * JSON bodies, and phone numbers and accounts pass through AppContext.encodeId before they are
 * sent. Preferences go through SpUtils under fixed keys (saved account, org list as JSON, login
 * type, policy flag), which the getters read back with defaults.
 */
package login2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.common2.ApiConfig;
import app.common2.AppContext;
import app.codes.StatusCodes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.WeChatLogin;

import util.SpUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import app.basemodel.BaseModel2;
import initializer.AppInitializer;
import loginapi.LoginApiService;
import network.ApiClient;
import network.ApiService;
import network.DownloadApi;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class LoginRepository extends BaseModel2 {

    public Observable<WeChatLogin> bindWeChat(String phone, String userNo, String openId, String appId) {
        String url = ApiConfig.BASE_URL + "/thirdAuth/mobile/api/app/v1/weChatBinding";
        JSONObject paramObj = new JSONObject();
        try {
            // If a put throws, the trace is printed and the body is sent with the fields put so
            // far.
            paramObj.put("phone", AppContext.encodeId(phone));
            paramObj.put("openId", openId);
            paramObj.put("code", userNo);
            paramObj.put("appId", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = paramObj.toString();
        // Sent as UTF-8 JSON; the other request bodies in this class use the same media type.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, param);
        return ApiClient.getInstance().create(LoginApiService.class).bindWeChat(url, body);
    }

    /**
     * Asks the server to text a code to the phone (sent encoded, as "mobile"): the code logs in in
     * place of the password, or verifies a device.
     */
    public Observable<BaseHttpBean> sendSmsCode(String phone) {
        return ApiClient.getInstance().create(LoginApiService.class)
                .sendSmsCode(ApiConfig.BASE_URL + "/ecloud/api/v2/login/smsCode", jsonBody("mobile", AppContext.encodeId(phone)));
    }

    /**
     * Verifies this device for the org with the texted code. The answer holds the org with a
     * one-time userPwd to log in with.
     */
    public Observable<Org> verifyDevice(String phone, String code, String sysId) {
        return ApiClient.getInstance().create(LoginApiService.class).verifyDevice(ApiConfig.BASE_URL + "/ecloud/api/v2/login/deviceVerify",
                jsonBody("mobile", AppContext.encodeId(phone), "code", code, "sysId", sysId));
    }

    /**
     * Arguments alternate key and value: ("mobile", m, "code", c) gives {"mobile": m, "code": c}.
     * With an odd count the last key's value read throws, the catch prints it, and the body keeps
     * the earlier pairs.
     */
    private static RequestBody jsonBody(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    public Observable<BaseHttpBean> verifyBinding(String url, String startUrl, String appName) {
        return ApiClient.getInstance().create(LoginApiService.class).verifyBinding(url, startUrl, appName);
    }

    public List<WeChatLogin.DataBean.OrgBean> getOrgList() {
        Gson gson = new Gson();
        // The default "[]" makes an unsaved list parse as an empty list, and Gson fills OrgBean by
        // field name whichever org type the list was saved from.
        Object list = SpUtils.get(AppContext.getApplication(), "login_user_org_list", "[]");
        return gson.fromJson(list.toString(), new TypeToken<List<WeChatLogin.DataBean.OrgBean>>() {
        }.getType());
    }

    public void saveOrgList(String list) {
        SpUtils.put(AppContext.getApplication(), "login_user_org_list", list);
    }

    public void saveUser(String phoneNumber) {
        SpUtils.put(AppContext.getApplication(), "login_user", phoneNumber);
    }

    public void acceptPolicy() {
        // Initialisation runs before the flag is stored, so isPolicyAccepted turns true only after
        // it returns.
        AppInitializer.INSTANCE.init();
        SpUtils.put(AppContext.getApplication(), "login_is_login_agree_policy", true);
    }

    public void saveLoginType() {
        // Stores the same constant whichever login path calls it.
        SpUtils.put(AppContext.getApplication(), "login_type", StatusCodes.LOGIN_TYPE_WE_CHAT);
    }

    public boolean isPolicyAccepted() {
        // The stored value is cast to Boolean; false when nothing is stored.
        return (Boolean) SpUtils.get(AppContext.getApplication(), "login_is_login_agree_policy", false);
    }

    /**
     * "login_user" holds the account encoded (AppContext.encodeId); this returns it decoded.
     */
    public String getSavedUser() {
        String user = SpUtils.get(AppContext.getApplication(), "login_user", "").toString();
        // An empty stored value is returned as "" without being decoded.
        return user.isEmpty() ? "" : AppContext.decodeId(user);
    }

    /**
     * The orgs that the account belongs to (ApiConfig.orgListUrl, mobile = the encoded account).
     * An HTTP error status reaches the subscriber as HttpException.
     */
    public Observable<Org> requestOrgList(final String account) {
        // The blocking execute runs on whichever thread subscribes; the presenter subscribes on
        // Schedulers.io().
        return Observable.fromCallable(new Callable<Org>() {
            @Override
            public Org call() throws Exception {
                Response<Org> response = ApiClient.getInstance().create(ApiService.class)
                        .getOrgList(ApiConfig.orgListUrl, AppContext.encodeId(account)).execute();
                // A non-2xx status or an empty body both become HttpException, which reaches the
                // subscriber's error path.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new HttpException(response);
                }
                return response.body();
            }
        });
    }

    public Flowable<UpdateInfo> fetchUpdateInfo() {
        return ApiClient.getInstance().create(DownloadApi.class).checkUpdate(ApiConfig.updateCheckKey);
    }

}
