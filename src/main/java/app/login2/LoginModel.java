/*
 * Saves login results to shared preferences under fixed string keys, and builds the JSON POST that
 * exchanges a login code for a WeChatLogin response. The save methods each write one value.
 * requestWeChatLogin returns the network Flowable; the caller subscribes to it and chooses its
 * schedulers.
 */
package app.login2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.codes.StatusCodes;
import app.common2.ApiConfig;
import app.common2.AppContext;

import com.telrolia.module_login.api.bean.WeChatLogin;

import util.SpUtils;

import io.reactivex.Flowable;

import app.basemodel.BaseModel2;
import initializer.AppInitializer;
import loginapi.ApiService;
import network.ApiClient;

import org.json.JSONObject;

public class LoginModel extends BaseModel2 {

  public void saveUser(String user) {
    SpUtils.put(AppContext.getApplication(), "login_user", user);
  }

  public void saveOrgList(String orgList) {
    SpUtils.put(AppContext.getApplication(), "login_user_org_list", orgList);
  }

  public void saveLoginType() {
    SpUtils.put(AppContext.getApplication(), "login_type", StatusCodes.STATE_DONE);
  }

  /**
   * 保存隐私政策同意记录
   */
  public void saveAgreePolicy() {
    // The initializer hook runs before the agreement flag is written.
    AppInitializer.INSTANCE.onPolicyAgreed();
    SpUtils.put(AppContext.getApplication(), "login_is_login_agree_policy", true);
  }

  public Flowable<WeChatLogin> requestWeChatLogin(String code,
          String sysAppKey) {
    String url = ApiConfig.baseUrl + "/thirdAuth/mobile/api/app/v1/weChatAuth";
    JSONObject jsonObject = new JSONObject();
    // If a put fails, the error is only printed, and the body is still sent with whatever fields
    // were already set.
    try {
      jsonObject.put("code", code);
      jsonObject.put("appId", sysAppKey);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The body is the JSON object with the fields code and appId, serialized as a UTF-8 JSON
    // string.
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
    return ApiClient.getInstance().create(ApiService.class)
        .post(url, requestBody);
  }

}
