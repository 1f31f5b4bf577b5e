package app.login.qrcode;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import api.LoginApi;

import network.ApiClient;

import app.common2.ApiConfig;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.Flowable;

import mvp.model.BaseModel;

import org.json.JSONObject;

public class QrLoginModel extends BaseModel {

    /**
     * Posts the QR code id with state 2 as a JSON body to changeState.
     */
    public Flowable<BaseHttpBean> changeLoginState(String qrcode_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qrcodeId", qrcode_id);
            jsonObject.put("state", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.g("application/json; charset=utf-8"), jsonObject.toString());
        String url = ApiConfig.BASE_URL + "/ecloud/api/v2/login/changeState";
        return ApiClient.getInstance()
                .createService(LoginApi.class)
                .changeState(url, body);
    }
}
