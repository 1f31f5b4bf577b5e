/*
 * Runs the login sequence for the org the user picked: it fetches a token, then the action-menu
 * config, then the org config, and saves each result to shared preferences before reporting to a
 * LoginCallback on the main thread. The token request is either an SM2-encrypted credential string
 * or a plain user/password body, and the endpoint depends on the token version label. The org's
 * SM2 key pair is applied to EcloudNative before the request but written to AliveManager only once
 * a token arrives; restoreSpecialKeys puts the stored pair back when a login fails. Org config is
 * cached separately for normal and test environments, and its cached version goes out with the
 * next org config request.
 */
package app.login;

import logger.LogFacade;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.common2.ApiConfig;
import app.common2.AppContext;
import app.common2.DeveloperMode;
import app.common2.EventTracker;

import app.net.error.ApiException;
import app.net.error.ErrorHandlers;
import app.storage.AliveManager;
import app.threadpool.ThreadPoolManager;
import app.codes.StatusCodes;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import org.bouncycastle.crypto.engines.SM2Engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.dwebview.webview.DWebView;
import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudnative.EcloudNative;
import com.telrolia.module_login.api.bean.EPConfigResponseBean;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.api.bean.Token;
import com.telrolia.module_login.modifypwd.ModifyPwdActivity;

import app.util.DateUtils;
import util.SpUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;


import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;

import org.reactivestreams.Publisher;

import network.ApiService;

import network.ApiClient;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully built instance.
     */
    public static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The token argument is a version label rather than a credential: it picks the endpoint and is
     * stored as tokenV. selectOrg must be JSON for an Org.DataBean, because entity is used without
     * a null check throughout.
     */
    public Disposable login(String apiUrl, String token, String loginType, String loginName, String psw, String tenantCode, String selectOrg, boolean isOpenTest, boolean useSm2, LoginCallback callback) {
        //解析当前选中的机构信息
        Org.DataBean entity = new Gson().fromJson(selectOrg, Org.DataBean.class);
        // Applies the org's key pair without persisting it, so the token request runs with it;
        // saving waits for the first map step after a token arrives.
        saveSm2KeyPair(entity, true);

        // The readiness event goes through the thread pool, so reporting it does not delay
        // building the request.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().report(
                        StatusCodes.STATE_READY
                        , entity.getSysId()
                        , entity.getSysName()
                        , loginName
                        , entity.getUserId()
                        , entity.getRealName());
            }
        });

        //开始获取token
        String url = "";
        JSONObject jsonObject = new JSONObject();
        // Stays 1 on the SM2 path; only the password path parses it from the label, and it later
        // reaches the password-change screen.
        int tokenV = 1;
        // The SM2 path ignores apiUrl and loginType and posts to the ecloud base URL instead.
        if (useSm2) {
            //使用SM2加密登录信息
            url = ApiConfig.ecloudBaseUrl + "/ecloud/api/v4/login/getToken";
            try {
                StringBuilder sb = new StringBuilder();
                // Plaintext is the decoded login name, the tenant code and the current time joined
                // by underscores, e.g. name_T01_ followed by yyyy-MM-dd HH:mm:ss.
                sb.append(AppContext.decodeId(loginName)).append("_").append(tenantCode).append("_").append(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                //使用device_id作为SM2公钥，加密拼接的字符串
                String device_id = EcloudNative.INSTANCE.getDeviceId();
                // With an empty device id, or if encryption throws, no data field is added and the
                // body sent is an empty JSON object.
                if (!TextUtils.isEmpty(device_id)) {
                    SM2 sm2 = SmUtil.sm2(null, device_id);
                    // C1C3C2 fixes the order of the SM2 ciphertext parts, and the receiver has to
                    // split it the same way; encryptBcd returns the ciphertext as BCD text.
                    sm2.setMode(SM2Engine.Mode.C1C3C2);
                    String encrypted = sm2.encryptBcd(sb.toString(), KeyType.PublicKey);
                    jsonObject.put("data", encrypted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String userName = AppContext.decodeId(loginName);
            String tv = token.toLowerCase(Locale.ROOT);
            // Example: "V3" becomes "v3" and splits into "" and "3", giving 3. "3" has no v and
            // gives one element, so the version falls back to 1.
            String[] arr = tv.split("v");
            if (arr.length == 2) {
                tv = arr[1];
            } else {
                tv = "1";
            }
            try {
                // A label such as "vx" splits into two parts but does not parse, so tokenV keeps
                // its default of 1.
                tokenV = Integer.parseInt(tv);
            } catch (Exception e) {
                // 无法解析时沿用默认版本1
            }

            if (tokenV >= 3) {
                //版本不小于3，使用/ebu/api/{token版本}/token
                url = apiUrl + "/ebu/api/@/token".replace("@", token).toLowerCase(Locale.ROOT);
                // Version 3 and above sends the encoded login name; older versions send the
                // decoded one set above.
                userName = AppContext.encodeId(loginName);
            } else {
                // Below version 3, loginType "1" selects the v2 endpoint and every other type
                // selects v1.
                if ("1".equals(loginType)) {
                    url = apiUrl + "/ebu/api/v2/token";
                } else {
                    url = apiUrl + "/ebu/api/v1/token";
                }
            }

            try {
                jsonObject.put("userName", userName);
                jsonObject.put("userPwd", psw);
                jsonObject.put("tenantId", tenantCode);
                // pwdType carries loginType unchanged; isApp is always 1 on this path.
                jsonObject.put("pwdType", loginType);
                jsonObject.put("isApp", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Copied into a final local so the anonymous error consumer can read it.
        int finalTokenV = tokenV;
        // All network and save steps run on the io scheduler; only the final consumers move to the
        // main thread.
        return ApiClient.getInstance().create(ApiService.class).getToken(url, body)
                .subscribeOn(Schedulers.io())
                .map(new Function<Token, Token>() {
                    @Override
                    public Token apply(Token result) throws Exception {
                        //获取到token之后，保存token信息到SP
                        saveTokenInfo(result.getData(), token);
                        //获取token成功后保存SM2密钥
                        saveSm2KeyPair(entity, false);
                        return result;
                    }
                })
                .flatMap(new Function<Token, Publisher<EPConfigResponseBean>>() {
                    @Override
                    public Publisher<EPConfigResponseBean> apply(Token token) throws Exception {
                        // Example: epAppVersion 4 requests /ebu/api/v4/getActionMenu, and the
                        // token's dotNet flag is not checked.
                        int epAppVersion = AppContext.accountProvider.getEpAppVersion();
                        if (epAppVersion >= 3) {
                            String url = apiUrl + "/ebu/api/v@/getActionMenu".replace("@", epAppVersion + "");
                            return ApiClient.getInstance().create(ApiService.class).getActionMenu(url);
                        }

                        // A dotNet server below app version 3 is sent to v3. Otherwise an empty
                        // bean keeps the chain going, so the org config is still fetched.
                        if (token.getData().getDotNet()) {
                            String url = apiUrl + "/ebu/api/v@/getActionMenu".replace("@", "3");
                            return ApiClient.getInstance().create(ApiService.class).getActionMenu(url);
                        } else {
                            return Flowable.just(new EPConfigResponseBean());
                        }
                    }
                })
                .flatMap(new Function<EPConfigResponseBean, Publisher<OrgConfig>>() {
                    @Override
                    public Publisher<OrgConfig> apply(EPConfigResponseBean epConfigResponseBean) throws Exception {
                        EPConfigBean data = epConfigResponseBean.getData();
                        // Saves whatever the response holds, including the data of the empty bean
                        // built above.
                        EPConfigStore.INSTANCE.saveConfig(data);
                        // Sends the version cached for this tenant, or null when none is cached.
                        return requestOrgConfig(tenantCode, isOpenTest);
                    }
                })
                .map(new Function<OrgConfig, OrgConfig>() {
                    @Override
                    public OrgConfig apply(OrgConfig orgConfig) throws Exception {
                        OrgConfig.DataBean data = orgConfig.getData();
                        // A response with no data leaves the previous cache untouched.
                        if (data != null) {
                            saveOrgConfig(tenantCode, new Gson().toJson(data), isOpenTest);
                        }
                        //设置开发者选项
                        boolean isDeveloper = entity.getIsDeveloper() != null && entity.getIsDeveloper().intValue() == 1;
                        // A flag counts as on only when it is exactly 1; null counts as off.
                        boolean isLogEnable = entity.getIsUploadLog() != null && entity.getIsUploadLog().intValue() == 1;
                        SpUtils.put(AppContext.getApplication(), "isDeveloper", isDeveloper);
                        SpUtils.put(AppContext.getApplication(), "isLogEnable", isLogEnable);
                        DeveloperMode.refreshDeveloperMode();
                        //保存一些基础信息
                        saveSelectedOrg(selectOrg, entity.isOpenTest(), entity.getPhone());
                        return orgConfig;
                    }
                })
                .compose(ErrorHandlers.<OrgConfig>toastErrorsExceptPassword(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrgConfig>() {
                    @Override
                    public void accept(OrgConfig orgConfig) throws Exception {
                        try {
                            // Reads back the flag written in the last map step, falling back to
                            // false.
                            boolean isDeveloper = (Boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", Boolean.FALSE);
                            if (isDeveloper) {
                                // Posted through mainHandler, so the WebView debug switch changes
                                // on a later turn of the main loop.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DWebView.setWebContentsDebuggingEnabled(true);
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DWebView.setWebContentsDebuggingEnabled(false);
                                    }
                                });
                            }

                            //下载启动页的背景图
                            IAccountProvider accountProvider = AppContext.getAccountProvider();
                            String config = accountProvider.getConfig();
                            // Invalid config JSON is caught below, and the callback still reports
                            // success.
                            JSONObject jsonObject = new JSONObject(config);
                            JSONObject optJSONObject = jsonObject.optJSONObject("splashPage");
                            String url = "";
                            if (optJSONObject != null) {
                                url = optJSONObject.optString("backgroundImageUrl");
                            }

                            // Only a non-empty backgroundImageUrl under splashPage triggers a
                            // download.
                            if (!TextUtils.isEmpty(url)) {
                                downloadFile(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called after the try, so failures in the debug or splash steps never
                        // stop onSuccess.
                        callback.onSuccess(readLoginUserOrgs());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // On an API error the server message is reported and the password change
                        // screen opens, with that message passed as "cacheKey"; a device that is not
                        // yet verified goes back to the caller, which opens the verification.
                        if (t instanceof ApiException && "deviceVerify".equals(((ApiException) t).code)) {
                            // Puts back the pair saved by the last successful token fetch,
                            // replacing the unsaved pair applied at the start of this login.
                            restoreSpecialKeys();
                            callback.onDeviceVerify(entity);
                        } else if (t instanceof ApiException) {
                            String s = ((ApiException) t).getErrorMsg();
                            callback.onServerError(s);
                            // Receives finalTokenV, so SM2 logins always pass version 1. Unlike
                            // the other branches, this one keeps the pair applied at start.
                            startModifyPwdActivity(finalTokenV, s, loginType, entity);
                        } else {
                            restoreSpecialKeys();
                            callback.onFailure();
                            // Non-API failures (network, parsing, errors thrown inside the chain)
                            // end here.
                            t.printStackTrace();
                        }
                    }
                });
    }

    public final List<Login.DataBean> readLoginUserOrgs() {
        // Defaults to "[]", so an empty list comes back when nothing has been stored under the
        // key.
        Object sp = SpUtils.get(AppContext.getApplication(), "login_user_org_list", "[]");
        return new Gson().fromJson(sp.toString(), new TypeToken<List<Login.DataBean>>() {
        }.getType());
    }

    /**
     * Returns null when nothing is cached, the JSON does not parse, or the tenant is missing; a
     * tenant entry without configVersion gives "".
     */
    public final String getOrgConfigVersion(String tenantCode, boolean isOpenTest) {
        String key = "login_org_config";
        if (isOpenTest) {
            key = "login_org_config" + "test";
        }
        Object sp = SpUtils.get(AppContext.getApplication(), key, "");
        // Concatenation turns the stored value into text, and the default "" makes it empty when
        // nothing is stored.
        String json = sp + "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject tenantConfig = jsonObject.optJSONObject(tenantCode);
                if (tenantConfig != null) {
                    return tenantConfig.optString("configVersion");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 携带本地缓存的配置版本请求机构配置
     *
     * @param tenantCode  机构代码
     * @param isOpenTest
     */
    public final Flowable<OrgConfig> requestOrgConfig(String tenantCode, boolean isOpenTest) {
        String version = getOrgConfigVersion(tenantCode, isOpenTest);
        return ApiClient.getInstance().create(ApiService.class).queryLatest(ApiConfig.orgConfigBaseUrl, tenantCode, version, isOpenTest);
    }

    /**
     * Replaces the whole entry with an object holding only this tenant, so configs cached for
     * other tenants are dropped. If data does not parse, an empty object is written.
     */
    public void saveOrgConfig(String tenantCode, String data, boolean isOpenTest) {
        String key = "login_org_config";
        if (isOpenTest) {
            key = "login_org_config" + "test";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(tenantCode, new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpUtils.put(AppContext.getApplication(), key, jsonObject.toString());

    }

    /**
     * 恢复已保存的SM2密钥
     */
    public final void restoreSpecialKeys() {
        // Values under epSpecialPrivateKey and epSpecialPublicKey go to setPackageName and
        // setAppVersion respectively, the same pairing saveSm2KeyPair uses. An empty value leaves
        // the current setting as it is.
        String packageName = AliveManager.getString("epSpecialPrivateKey", "");
        String appVersion = AliveManager.getString("epSpecialPublicKey", "");
        if (!TextUtils.isEmpty(packageName)) {
            EcloudNative.INSTANCE.setPackageName(packageName);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            EcloudNative.INSTANCE.setAppVersion(appVersion);
        }
    }

    /**
     * login passes the org's phone as loginName and takes isOpenTest from the org, not from its
     * own isOpenTest argument. The org key gets a test suffix in test mode.
     */
    public final void saveSelectedOrg(String selectedOrg, boolean isOpenTest, String loginName) {
        String key = "login_user_selected_org";
        if (isOpenTest) {
            key = "login_user_selected_org" + "test";
        }
        SpUtils.put(AppContext.getApplication(), "login_user", loginName);
        SpUtils.put(AppContext.getApplication(), "isOpenTest", isOpenTest);
        SpUtils.put(AppContext.getApplication(), key, selectedOrg);        // dotNetServer、epAppVersion、tokenV在获取到token的时候会同步存入
    }

    /**
     * Null access and refresh tokens are stored as empty strings; expiry values and server flags
     * are stored as returned. tokenV is the raw version label string.
     */
    public final void saveTokenInfo(Token.DataBean data, String tokenV) {
        SpUtils.put(AppContext.getApplication(), "login_token", data.getAccessToken() == null ? "" : data.getAccessToken());
        SpUtils.put(AppContext.getApplication(), "refreshToken", data.getRefreshToken() == null ? "" : data.getRefreshToken());
        SpUtils.put(AppContext.getApplication(), "login_token_timestamp", data.getTokenExp());
        SpUtils.put(AppContext.getApplication(), "refreshToken_timestamp", data.getRefreshTokenExp());
        SpUtils.put(AppContext.getApplication(), "epAppVersion", data.getEpAppVersion());
        SpUtils.put(AppContext.getApplication(), "dotNetServer", data.getDotNet());
        SpUtils.put(AppContext.getApplication(), "tokenV", tokenV);
    }

    /**
     * Does nothing when the org has no key pair. isInit true only applies the pair to
     * EcloudNative; false also saves it for restoreSpecialKeys.
     */
    public final void saveSm2KeyPair(Org.DataBean entity, boolean isInit) {
        if (entity.getSm2KeyPair() != null) {
            String androidPrivateKey = entity.getSm2KeyPair().getAndroidPrivateKey();
            String androidPublicKey = entity.getSm2KeyPair().getAndroidPublicKey();
            //非初始化时（即获取token成功后）保存密钥
            if (!isInit) {
                AliveManager.putString("epSpecialPrivateKey", androidPrivateKey);
                AliveManager.putString("epSpecialPublicKey", androidPublicKey);
            }
            EcloudNative.INSTANCE.setPackageName(androidPrivateKey);
            EcloudNative.INSTANCE.setAppVersion(androidPublicKey);
        }
    }

    /**
     * Loads the URL as a file through Glide; both target callbacks are empty, so the File produced
     * is not used here.
     */
    public final void downloadFile(String originUrl) {
        Glide.with(AppContext.getApplication()).asFile().load(originUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * login reports each outcome through one of these methods on the main thread; onServerError is
     * always followed by the password-change screen.
     */
    public interface LoginCallback {
        void onFailure();

        void onServerError(String errMsg);

        void onSuccess(List<Login.DataBean> loginUserOrgs);

        /**
         * The server has not seen this device for the account in this org (the org being logged in
         * to); callers that cannot verify it fail.
         */
        default void onDeviceVerify(Org.DataBean org) {
            onFailure();
        }
    }

    /**
     * Bound to the main looper when the singleton is built, so posted work runs on the UI thread
     * whatever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens the password-change screen in initial-password mode. title goes under "cacheKey",
     * together with the org's API URL, sysId, token version and login type.
     */
    public final void startModifyPwdActivity(int tokenV, String title, String loginType, Org.DataBean dataBean) {
        LogFacade.debugObject("跳到修改密码页面");
        Intent intent = new Intent(AppContext.getApplication(), ModifyPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("initialPwd", true);
        bundle.putString("cacheKey", title);
        bundle.putString("modifyApiUrl", dataBean.getApiUrl());
        bundle.putInt("tokenVersion", tokenV);
        bundle.putString("modifySysId", dataBean.getSysId());
        bundle.putString("modifyPwdType", loginType);
        intent.putExtras(bundle);
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApplication().startActivity(intent);
    }
}
