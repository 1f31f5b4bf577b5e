package com.telrolia.ecloud.providerimpl;

import ah.g_2;

import android.content.Context;
import android.content.Intent;

import b4.a_2;

import base.AppConfig;
import base.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloud.api.bean.AliasBind;
import com.telrolia.ecloud.service.PushAliesService;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.umeng.message.PushAgent;

import http.HttpClient;

import mi.c0_2;
import mi.x_2;

import org.json.JSONException;
import org.json.JSONObject;

import pushapi.PushApi;

import request.RequestCallback;

/**
 * Registered under this router path so callers reach it by route lookup instead of a direct
 * reference.
 */
@Route(path = "/main/pushservice")
public class PushProvider implements IPushProvider {

    /**
     * Set only by init; setPushAlias uses it to start the service, so init must run first.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void setPushAlias() {
        // Binding is handed to PushAliesService with the "op_set_alies" operation, so this returns
        // before the alias is actually set.
        Intent intent = new Intent(context, PushAliesService.class);
        intent.putExtra("op", "op_set_alies");
        context.startService(intent);
    }

    public String getPhone() {
        IAccountProvider iAccountProvider = (IAccountProvider) a_2.c().a("/login/accountservice").navigation();
        return iAccountProvider.getLoginPhone();
    }

    /**
     * Returns "" when the selected org string is not valid JSON or has no "userId" key, since
     * optString falls back to an empty string.
     */
    public final String getUserId() {
        IAccountProvider iAccountProvider = (IAccountProvider) a_2.c().a("/login/accountservice").navigation();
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
     * A field that fails to be added is only logged, and the request still goes out with the
     * fields that were added.
     */
    public final void deleteAlias(String deviceId, final RequestCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // phone and alias both carry the encoded login phone, and the account provider is
            // looked up once per field.
            jsonObject.put("phone", AppUtils.encode(getPhone()));
            jsonObject.put("userId", getUserId());
            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("alias", AppUtils.encode(getPhone()));
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("deviceType", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        c0_2 body = c0_2.e(x_2.g("application/json; charset=utf-8"), jsonObject.toString());
        String bindUrl = AppConfig.noticeBaseUrl + "/notice/mobile/api/app/v1/alias/delete";
        HttpClient.getInstance().create(PushApi.class)
                .postAlias(bindUrl, body)
                .c0(uh.a_2.b())
                .G(wg.a_2.a())
                .X(new g_2<AliasBind>() {
                    @Override
                    public void accept(AliasBind aliasBind) throws Exception {
                        // With a null callback the result is dropped. An unsuccessful response
                        // reports the server's error text.
                        if (callback != null)
                            if (aliasBind.isSuccess()) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(aliasBind.getError().getErrorText());
                            }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable e1) throws Exception {
                        // Network and parsing errors report the exception's localized message,
                        // which may be null.
                        e1.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(e1.getLocalizedMessage());
                        }
                    }
                });

    }

    @Override
    public void unbindAlias(RequestCallback callback) {
        // The push SDK's registration id for this device tells the server which binding to delete.
        deleteAlias(PushAgent.getInstance(AppUtils.getContext()).getRegistrationId(), callback);
    }

}
