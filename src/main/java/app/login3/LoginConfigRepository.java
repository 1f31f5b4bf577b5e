/*
 * Reads and writes login settings: the selected org's API base URL, the policy-agreement and
 * test-mode flags in SpUtils storage, and a cached org configuration JSON. saveOrgConfig and
 * getConfigVersion share one key, "login_org_config" with "test" appended in test mode, so a
 * version read finds only what a save with the same test flag wrote.
 */
package app.login3;

import android.text.TextUtils;

import app.common2.AppContext;

import com.telrolia.module_login.api.bean.EPConfigResponseBean;

import util.SpUtils;

import io.reactivex.Flowable;

import app.basemodel.BaseModel2;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

import network.ApiService;

import network.ApiClient;

public class LoginConfigRepository extends BaseModel2 {

  /**
   * An unparsable org JSON or a missing apiUrl yields an empty string, which loadActionMenu treats
   * as having no server.
   */
  public final String getApiUrl() {
    String baseUrl = "";
    try {
      JSONObject jsonObject = new JSONObject(AppContext.accountProvider.getSelectedOrg());
      baseUrl = jsonObject.optString("apiUrl");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return baseUrl;
  }

  public Flowable<EPConfigResponseBean> loadActionMenu() {
    String baseUrl = getApiUrl();
    if (!TextUtils.isEmpty(baseUrl)) {
      int epAppVersion = AppContext.accountProvider.getEpAppVersion();
      Boolean old =
          (Boolean)
              SpUtils.get(
                  AppContext.getApplication(), "dotNetServer", false);
      if (epAppVersion >= 3 || (old != null && old)) {
        // The replace runs on the path literal before the concatenation, so only its @ is swapped:
        // version 3 gives baseUrl + "/ebu/api/v3/getActionMenu".
        String url =
            baseUrl + "/ebu/api/v@/getActionMenu".replace("@", epAppVersion + "");
        return ApiClient.getInstance()
            .create(ApiService.class)
            .getActionMenu(url)
            .subscribeOn(Schedulers.io());
      } else {
        // Below version 3 and without the dotNetServer flag, an empty bean is emitted instead of a
        // request, so a caller zipping this stream still gets one item.
        return Flowable.just(new EPConfigResponseBean());
      }
    } else {
      return Flowable.just(new EPConfigResponseBean());
    }
  }

  public boolean isOpenTest() {
    return (Boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
  }

  //是否同意登录页政策解释
  public boolean isAgreePolicy() {
    return (Boolean) SpUtils.get(AppContext.getApplication(), "login_is_agree_policy", false);
  }

  public void setAgreePolicy(boolean agree) {
    SpUtils.put(AppContext.getApplication(), "login_is_agree_policy", agree);
  }

  public void saveOrgConfig(String orgField1, String json, boolean isOpenTest) {
    String key = "login_org_config";
    if (isOpenTest) {
      key = key + "test";
    }
    // Each save replaces the stored object with the single entry {orgField1: config}, so only the
    // last saved org is kept; if json fails to parse, "{}" is stored.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(orgField1, new JSONObject(json));
    } catch (Exception e) {
      e.printStackTrace();
    }
    SpUtils.put(AppContext.getApplication(), key, jsonObject.toString());
  }

  /**
   * 获取当前 orgField 的配置版本号，如果为空，则表示本地没有配置文件
   */
  public String getConfigVersion(String orgField1, boolean isOpenTest) {
    String key = "login_org_config";
    if (isOpenTest) {
      key += "test";
    }
    String orgField = SpUtils.get(AppContext.getApplication(), key, "") + "";
    if (!TextUtils.isEmpty(orgField)) {
      try {
        JSONObject jsonObject = new JSONObject(orgField);
        JSONObject data = jsonObject.optJSONObject(orgField1);
        if (data != null) {
          return data.optString("configVersion");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Null means nothing is cached, the JSON is unparsable or there is no entry for orgField1; an
    // entry without configVersion gives an empty string.
    return null;
  }
}
