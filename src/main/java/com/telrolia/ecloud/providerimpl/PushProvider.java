/*
 * Registers and removes the Umeng push alias for the signed-in user. setPushAlias hands the bind
 * to PushAliesService through an intent, while unbindAlias and stopPush post a delete request.
 * That request is built from the login phone, the selected org's userId and this device's Umeng
 * registration id. Results come back on the main thread and are passed to the caller's callback.
 * The Context from init is the only state kept, and setPushAlias fills it from AppUtils when init
 * has not run.
 */
package com.telrolia.ecloud.providerimpl;

import android.content.Context;
import android.content.Intent;

import app.bootstrap.AppUtils;
import app.common2.ApiConfig;

import callback.ResultCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.didi.drouter.annotation.Service;
import com.telrolia.ecloud.api.bean.AliasBind;
import com.telrolia.ecloud.service.PushAliesService;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pushapi.PushApi;

import request.RequestCallback;

@Route(path = "/main/pushservice")
@Service(cache = 2, function = IPushProvider.class, alias = "/main/pushservice")
public class PushProvider implements IPushProvider {

    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void setPushAlias() {
        if (context == null) {
            // DRouter creates the service without calling init
            init(AppUtils.getContext());
        }
        // PushAliesService receives the operation to perform as the "op" extra.
        Intent intent = new Intent(context, PushAliesService.class);
        intent.putExtra("op", "op_set_alies");
        context.startService(intent);
    }

    public String getPhone() {
        return AppUtils.getAccountProvider().getLoginPhone();
    }

    /**
     * The account provider returns the selected org as a JSON string. A missing userId key gives
     * an empty string, and a parse failure is printed and also leaves the result empty.
     */
    public final String getUserId() {
        IAccountProvider iAccountProvider = AppUtils.getAccountProvider();
        String infoStr = iAccountProvider.getSelectedOrg();
        String userId = "";
        try {
            JSONObject infoJson = new JSONObject(infoStr);
            userId = infoJson.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * A failure while filling the JSON is only printed, so the request is still sent with whatever
     * fields were added before it. The encoded phone is sent as both phone and alias. The call
     * runs on the io scheduler and the callback fires on the main thread. A null callback skips
     * notification, but the request still goes out.
     */
    public final void deleteAlias(String deviceId, final RequestCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", AppUtils.encode(getPhone()));
            jsonObject.put("userId", getUserId());
            jsonObject.put("appId", ApiConfig.appId);
            jsonObject.put("alias", AppUtils.encode(getPhone()));
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("deviceType", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String bindUrl = ApiConfig.baseUrl + "/notice/mobile/api/app/v1/alias/delete";
        ApiClient.getInstance().create(PushApi.class)
                .postAlias(bindUrl, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AliasBind>() {
                    @Override
                    public void accept(AliasBind aliasBind) throws Exception {
                        // A reply that reports failure passes its error text to onFailure. A
                        // network or conversion error reaches the second consumer instead.
                        if (callback != null)
                            if (aliasBind.isSuccess()) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(aliasBind.getError().getErrorText());
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e1) throws Exception {
                        e1.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(e1.getLocalizedMessage());
                        }
                    }
                });

    }

    @Override
    public void unbindAlias(RequestCallback callback) {
        // The Umeng registration id is the deviceId that identifies this device to the delete
        // endpoint.
        deleteAlias(PushAgent.getInstance(AppUtils.getContext()).getRegistrationId(), callback);
    }

    /**
     * 停止推送：解绑推送别名后回调（修改密码后退出登录前）
     */
    @Override
    public void stopPush(final ResultCallback callback) {
        // Adapts RequestCallback to ResultCallback: success maps to onSuccess and failure text
        // maps to onError. The callback is used without a null check, so callers must pass one.
        unbindAlias(new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }
        });
    }

}
