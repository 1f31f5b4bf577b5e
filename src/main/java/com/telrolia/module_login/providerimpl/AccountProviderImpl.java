/*
 * Provides the router-registered account service, keeping all login state in shared preferences:
 * tokens and their expiry times, the user's organization list, the selected organization and the
 * per-organization config. The selected-organization and config keys get a "test" suffix whenever
 * the "isOpenTest" flag is set, so a test organization is stored beside its live counterpart.
 * Token refresh and organization-list refresh call ApiService and write their results back through
 * saveToken and updateOrgData. logout and clearOrgRelateConfig wipe that state and related caches.
 * toggleLogin picks a new selection from the stored list and restarts at the splash screen.
 */
package com.telrolia.module_login.providerimpl;

import logger.LogFacade;

import app.session.LoginExpiredInterceptor;
import app.session.TokenInterceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.BadgeManager;
import common.DataCleaner;
import app.common2.DeveloperMode;
import common.FavoriteStore;
import common.LoginStateCache;

import com.didi.drouter.annotation.Service;
import com.didi.drouter.router.Request;
import com.google.gson.Gson;
import com.telrolia.dwebview.webview.DWebView;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.Token;

import annotation.BridgeAnnotation;

import util.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import settings.GetLoginLocalSettingFinishInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webbridge.TabBadgeManager;

import app.threadpool.ThreadPoolManager;

import cache.AppCache;

import callback.TokenRefreshCallback;

import network.ApiClient;

import network.ApiService;

import app.bootstrap.AppUtils;

import initializer.AppInitializer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@Service(cache = 2, function = {IAccountProvider.class}, alias = "/login/accountservice")
@BridgeAnnotation
public class AccountProviderImpl implements IAccountProvider {
    // Starts empty and is returned by reference from getInterceptorList, so every caller receives
    // this same list object.
    private List<Interceptor> interceptorList = new ArrayList<>();

    @Override
    public int getLoginType() {
        // Returns 0 when no login type has been stored. The cast expects an Integer in that
        // preference.
        return (int) SpUtils.get(AppContext.getApplication(), "login_type", 0);
    }

    @Override
    public void clearOrgRelateConfig() {
        SpUtils.remove(AppContext.getApplication(), "uploadLoggerTimestamp");
        FavoriteStore.INSTANCE.clearFavorites();
        TabBadgeManager.INSTANCE.clearSavedCounts();
        BadgeManager.INSTANCE.clearAll();
        AppContext.resetThemeCache();
        ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();
        DeveloperMode.disableDeveloperMode();
        AppCache.getInstance().clear();
    }

    @Override
    public void checkTokenExpired(GetLoginLocalSettingFinishInterface getLoginLocalSettingFinishInterface) {

    }

    @Override
    public String getLoginPhone() {
        // The phone number is stored in encoded form, and decodeId turns it back.
        String loginPhone = "" + SpUtils.get(AppContext.getApplication(), "login_user", "");
        return AppContext.decodeId(loginPhone);
    }

    @Override
    public String getDepName(String sysId) {
        // The whole stored list is scanned without stopping, so if several entries share the
        // sysId, the last one's depName wins. No stored list, no match or unparsable JSON each
        // give "". A null sysId throws inside the try and also ends with "".
        String orgListStr = "" + SpUtils.get(AppContext.getApplication(), "login_user_org_list", "");

        if (TextUtils.isEmpty(orgListStr)) {
            return "";
        }

        String depName = "";
        try {
            JSONArray jsonArray = new JSONArray(orgListStr);
            int len = jsonArray.length();
            JSONObject org;
            String tempSysId;
            for (int i = 0; i < len; i++) {
                org = jsonArray.optJSONObject(i);
                tempSysId = org.optString("sysId");
                if (sysId.equals(tempSysId)) {
                    depName = org.optString("depName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return depName;
    }

    @Override
    @BridgeAnnotation
    public String getToken() {
        // Gives "" rather than null when no token has been stored, and also after logout has
        // cleared it.
        return "" + SpUtils.get(AppContext.getApplication(), "login_token", "");
    }

    private String getRefreshToken() {
        return (String) SpUtils.get(AppContext.getApplication(), "refreshToken", "");
    }

    @Override
    public String getDeviceType() {
        return "Android";
    }

    @Override
    public String getTokenV() {
        return "" + SpUtils.get(AppContext.getApplication(), "tokenV", "");
    }

    @Override
    public int getEpAppVersion() {
        // Only the major part is used. "3.2.1" splits into ["3","2","1"] and gives 3. The ""
        // written by logout splits into [""], fails to parse, and gives 1, as does any non-numeric
        // major part.
        String versionStr = "" + SpUtils.get(AppContext.getApplication(), "epAppVersion", "1.0.0");
        String[] strArr = ("" + versionStr).split("\\.");

        if (strArr.length > 0) {
            try {
                return Integer.parseInt(strArr[0] + "");
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    @Override
    @BridgeAnnotation
    public String getSelectedOrg() {
        // The selection lives under login_user_selected_org, or login_user_selected_orgtest while
        // isOpenTest is set. A missing key, the "" written by logout, or malformed JSON all come
        // back as "{}", so callers can parse the result as a JSON object.
        String key = "login_user_selected_org";

        //机构是否是测试机构
        boolean isOpenTest = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
        if (isOpenTest) {
            key += "test";
        }

        String selectedOrgStr = SpUtils.get(AppContext.getApplication(), key, "{}").toString();
        JSONObject orgObj = null;

        if (!TextUtils.isEmpty(selectedOrgStr + "")) {
            try {
                orgObj = new JSONObject(selectedOrgStr + "");
            } catch (JSONException e) {
                e.printStackTrace();
                orgObj = new JSONObject();
            }
        } else {
            orgObj = new JSONObject();
        }
        return orgObj.toString();
    }

    // Same lookup as getSelectedOrg but returns the parsed object. The token refresh methods read
    // userId, sysId and apiUrl from it.
    private JSONObject getSelectOrgObj() {
        String key = "login_user_selected_org";

        //机构是否是测试机构
        boolean isOpenTest = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
        if (isOpenTest) {
            key += "test";
        }

        String selectedOrgStr = SpUtils.get(AppContext.getApplication(), key, "{}").toString();
        JSONObject selectOrgObj = null;

        if (!TextUtils.isEmpty(selectedOrgStr + "")) {
            try {
                selectOrgObj = new JSONObject(selectedOrgStr + "");
            } catch (JSONException e) {
                e.printStackTrace();
                selectOrgObj = new JSONObject();
            }
        } else {
            selectOrgObj = new JSONObject();
        }
        return selectOrgObj;
    }

    // The list string is saved before the try, so it is stored even when updating the selection
    // fails. The selection is rewritten only for the first entry whose sysId and test flag both
    // match the current selection; that entry's fresh server data replaces the stored copy and
    // also refreshes login_user and isOpenTest. With no match the old selection stays, and any
    // exception ends the update without a trace.
    private void updateOrgData(List<Org.DataBean> orgList, String orgListStr) {
        SpUtils.put(AppContext.getApplication(), "login_user_org_list", orgListStr);
        String key = "login_user_selected_org";
        try {
            String selectedOrgObj = getSelectedOrg();
            JSONObject selectOrgObj = new JSONObject(selectedOrgObj);
            boolean isGoInTest = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false); // 是否是进入“测试”机构标记

            String selectedSysId = selectOrgObj.optString("sysId");
            for (Org.DataBean tempOrg : orgList) {
                if (tempOrg.getSysId().equals(selectedSysId)) {

                    if (isGoInTest == tempOrg.isOpenTest()) {

                        // The test flag already equals the current isOpenTest here, so the
                        // suffixed key is the same one the selection was read from.
                        if (tempOrg.isOpenTest()) {
                            key += "test";
                        }

                        SpUtils.put(AppContext.getApplication(), "login_user", tempOrg.getPhone());
                        SpUtils.put(AppContext.getApplication(), "isOpenTest", tempOrg.isOpenTest());
                        SpUtils.put(AppContext.getApplication(), key, new com.google.gson.Gson().toJson(tempOrg));
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getUserOrgList() {
        return "" + SpUtils.get(AppContext.getApplication(), "login_user_org_list", "");
    }

    @Override
    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    @Override
    public List<Interceptor> getNetWorkInterceptor() {
        // Builds a new list on each call, with the token interceptor placed before the
        // login-expired one.
        List<Interceptor> list = new ArrayList<>();
        list.add(new TokenInterceptor());
        list.add(new LoginExpiredInterceptor());
        return list;
    }

    // Null access or refresh tokens are stored as "", so getToken and getRefreshToken later return
    // "" instead of null. The expiry values are stored exactly as the server sent them.
    private void saveToken(Token.DataBean dataBean) {
        SpUtils.put(AppContext.getApplication(), "login_token", dataBean.getAccessToken() == null ? "" : dataBean.getAccessToken());
        SpUtils.put(AppContext.getApplication(), "refreshToken", dataBean.getRefreshToken() == null ? "" : dataBean.getRefreshToken());
        SpUtils.put(AppContext.getApplication(), "login_token_timestamp", dataBean.getTokenExp());
        SpUtils.put(AppContext.getApplication(), "refreshToken_timestamp", dataBean.getRefreshTokenExp());
    }

    @Override
    public boolean isLogin() {
        // Logged in means a non-empty stored selection under the current test or live key. The
        // default "" makes a never-set key count as logged out, and logout writes "" to the same
        // key.
        String key = "login_user_selected_org";

        boolean issFromSwitchOpen = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
        if (issFromSwitchOpen) {
            key += "test";
        }

        String selectedOrgStr = SpUtils.get(AppContext.getApplication(), key, "").toString();
        return !TextUtils.isEmpty(selectedOrgStr + "");
    }

    @Override
    @BridgeAnnotation
    public String getConfig() {
        // The stored config is one JSON object keyed by sysId. For a config {"A": {...}} and a
        // selected sysId "A", the "A" entry passes through EPConfigStore.injectMainPageTabs, and
        // its "appConfig" string is parsed and returned. The result is "" when no config is
        // stored, no sysId is selected, or the config has no entry for it. It is "{}" when any
        // parse step throws, including a missing appConfig, which optString turns into "".
        String key = "login_org_config";
        boolean issFromSwitchOpen = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
        if (issFromSwitchOpen) {
            key += "test";
        }

        //key不一样，登录返回的东西也不一样了。
        String configObj = SpUtils.get(AppContext.getApplication(), key, "").toString();
        JSONObject jsonObject = null;

        if (TextUtils.isEmpty("" + configObj)) {
            return "";
        }

        try {
            JSONObject configJson = new JSONObject(configObj + "");

            String selectedOrgObj = getSelectedOrg();

            if (!TextUtils.isEmpty("" + selectedOrgObj)) {
                JSONObject orgObj = new JSONObject(selectedOrgObj + "");
                String selectSysId = orgObj.optString("sysId");

                if (!TextUtils.isEmpty(selectSysId)) {
                    JSONObject selectOrgJsonObj = configJson.optJSONObject(selectSysId + "");
                    if (selectOrgJsonObj != null) {
                        String tabsJsonObj = EPConfigStore.INSTANCE.injectMainPageTabs(selectOrgJsonObj).optString("appConfig");
                        jsonObject = new JSONObject(tabsJsonObj);
                    }
                }
            }
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        } else {
            return "";
        }
    }

    @Override
    public String refreshOrgListSync() {
        // Uses a blocking execute, so it has to run off the main thread. Any failure, including a
        // null body, is caught and returns null. On success the list goes through updateOrgData
        // and is returned as the same JSON that was stored.
        try {
            List<Org.DataBean> orgList = ApiClient.getInstance().create(ApiService.class)
                    .getOrgList(ApiConfig.orgListUrl, AppContext.encodeId(getLoginPhone())).execute().body().getData();
            String orgListStr = new Gson().toJson(orgList);

            updateOrgData(orgList, orgListStr);
            return orgListStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void refreshToken(final TokenRefreshCallback callback) {

        // The body carries the stored refresh token plus the selected organization's userId, with
        // its sysId sent as tenantId. A missing field is sent as "" by optString.
        JSONObject object = new JSONObject();
        try {
            object.put("refreshToken", getRefreshToken());
            object.put("userId", getSelectOrgObj().optString("userId"));
            object.put("tenantId", getSelectOrgObj().optString("sysId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(object.toString(), mediaType);

        String tokenV = AppContext.accountProvider.getTokenV();

        // The replace applies to the literal before the concatenation. With tokenV "V2" the result
        // is <apiUrl>/ebu/api/v2/refreshToken, where apiUrl comes from the selected organization.
        String refreshTokenUrl = getSelectOrgObj().optString("apiUrl") + "/ebu/api/@/refreshToken".replace("@", tokenV.toLowerCase(Locale.ROOT));
        // The request and saveToken both run on an IO thread. The success handler on the main
        // thread ignores the new token, and an error is only printed, so the stored tokens stay as
        // they were.
        ApiClient.getInstance().create(ApiService.class).refreshToken(refreshTokenUrl, requestBody)
                .subscribeOn(Schedulers.io())
                .map(new Function<Token, String>() {
                    @Override
                    public String apply(Token tokenBean) throws Exception {
                        LogFacade.debugObject("保存刷新token的结果");
                        saveToken(tokenBean.getData());
                        return tokenBean.getData().getAccessToken();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public String refreshTokenSync() {
        // Sends the same request as refreshToken but blocks until it returns. The token is saved
        // only when the response carries data. A null body, missing data or an IOException leaves
        // the stored tokens untouched and returns the access token of a new, empty Token.DataBean.
        JSONObject object = new JSONObject();
        try {
            object.put("refreshToken", getRefreshToken());
            object.put("userId", getSelectOrgObj().optString("userId"));
            object.put("tenantId", getSelectOrgObj().optString("sysId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(object.toString(), mediaType);

        Token.DataBean data;
        try {
            String tokenV = AppContext.accountProvider.getTokenV();

            String refreshTokenUrl = getSelectOrgObj().optString("apiUrl") + "/ebu/api/@/refreshToken".replace("@", tokenV.toLowerCase(Locale.ROOT));
            Token tokenResponse = ApiClient.getInstance().create(ApiService.class).refreshTokenCall(refreshTokenUrl, requestBody).execute().body();

            if (tokenResponse != null && tokenResponse.getData() != null) {
                data = tokenResponse.getData();
                saveToken(data);
            } else {
                data = new Token.DataBean();
            }
        } catch (IOException e) {
            e.printStackTrace();
            data = new Token.DataBean();
        }
        return data.getAccessToken();
    }

    @Override
    public void logout() {
        // AppInitializer.onLogout runs before any preference is cleared. The selection key is
        // worked out while isOpenTest still holds its old value. Resetting isOpenTest earlier
        // would blank the live key and leave a test selection in place.
        AppInitializer.INSTANCE.onLogout();

        String key = "login_user_selected_org";

        boolean issFromSwitchOpen = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
        if (issFromSwitchOpen) {
            key += "test";
        }

        SpUtils.put(AppContext.getApplication(), key, "");
        SpUtils.put(AppContext.getApplication(), "login_token", "");
        SpUtils.put(AppContext.getApplication(), "refreshToken", "");

        // The expiry timestamps go back to 0L, and epAppVersion to "", which getEpAppVersion then
        // reads as 1.
        SpUtils.put(AppContext.getApplication(), "login_token_timestamp", 0L);
        SpUtils.put(AppContext.getApplication(), "refreshToken_timestamp", 0L);
        SpUtils.put(AppContext.getApplication(), "epAppVersion", "");
        SpUtils.put(AppContext.getApplication(), "dotNetServer", false);

        SpUtils.put(AppContext.getApplication(), "tokenV", "");
        SpUtils.put(AppContext.getApplication(), "isOpenTest", false);
        SpUtils.put(AppContext.getApplication(), "isDeveloper", false);
        SpUtils.put(AppContext.getApplication(), "isLogEnable", false);

        // The WebView debugging switch is posted to the main-thread handler, so it runs on the UI
        // thread whichever thread calls logout.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DWebView.setWebContentsDebuggingEnabled(false);
            }
        });

        // Only the part of the preset account before the first "_" is compared with the decoded
        // login phone; a preset "demo_1" compares "demo". On a match the remembered login user is
        // cleared as well.
        if (!TextUtils.isEmpty(ApiConfig.presetAccount)) {
            String loginPhone = "" + SpUtils.get(AppContext.getApplication(), "login_user", "");
            loginPhone = AppContext.decodeId(loginPhone);
            boolean isPresetAccountLogin = ApiConfig.presetAccount.split("_")[0].equals(loginPhone);
            if (isPresetAccountLogin) {
                SpUtils.put(AppContext.getApplication(), "login_user", "");
            }
        }
        EPConfigStore.INSTANCE.clearConfig();

        clearOrgRelateConfig();

        LoginStateCache.clear();

        // DataCleaner.clearAll runs on the thread pool, so logout can return before that cleanup
        // has finished.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DataCleaner.getInstance().clearAll();
            }
        });
    }

    @Override
    public void toggleLogin(String sysId, Bundle extras) {
        // Does nothing for an empty sysId, the already selected organization, an unparsable
        // selection, an empty stored list, or a sysId that is not in the list.
        if (TextUtils.isEmpty(sysId)) {
            return;
        }

        String selectedOrgStr = getSelectedOrg();
        try {
            JSONObject orgObj = new JSONObject(selectedOrgStr + "");
            String selectedSysId = orgObj.optString("sysId");

            boolean isLoginSame = sysId.equals(selectedSysId);

            if (isLoginSame) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String orgListStr = "" + SpUtils.get(AppContext.getApplication(), "login_user_org_list", "");

        if (TextUtils.isEmpty(orgListStr)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(orgListStr);
            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject org = jsonArray.optJSONObject(i);
                String tempSysId = org.optString("sysId");
                if (sysId.equals(tempSysId)) {
                    //设置成选择项。
                    String key = "login_user_selected_org";
                    boolean isOpenTest = (boolean) SpUtils.get(AppContext.getApplication(), "isOpenTest", false);
                    if (isOpenTest) {
                        key += "test";
                    }
                    // The raw stored list entry becomes the new selection under the key of the
                    // current test flag. login_user and isOpenTest are not changed here.
                    SpUtils.put(AppContext.getApplication(), key, org.toString());
                    // The token held is the old org's: counted as expired, the splash's first request
                    // refreshes it for the selected org (TokenManager, refreshTokenSync).
                    SpUtils.put(AppContext.getApplication(), "login_token_timestamp", System.currentTimeMillis());

                    // Opens the splash screen in a new, cleared task carrying the caller's extras.
                    // The return after it means only the first matching entry is used.
                    Request request = AppUtils.route("/main/splash")
                            .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    request.putExtras(extras).start();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Created together with the object, so it is ready before logout posts to it, even though it
    // is declared last.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
}
