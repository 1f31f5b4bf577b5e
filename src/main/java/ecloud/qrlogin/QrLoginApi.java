/*
 * Builds the JSON bodies for a QR-code login and posts them to the shared changeState endpoint.
 * Both methods send the selected organisation's sysId, the app id and the given qrcodeId, and
 * differ only in the state field: 6 for confirm, 3 for cancel. The request comes back as a cold
 * Observable, so nothing is sent until a caller subscribes.
 */
package ecloud.qrlogin;

import appbase.AppConstants;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import http.RetrofitClient;

import io.reactivex.Observable;

import loginapi.LoginApi;

import mvpmodel.BaseModel;

import notice.NoticeMapper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class QrLoginApi extends BaseModel {

    public Observable<BaseHttpBean> confirmLogin(String qrcodeId){
        JSONObject jo = new JSONObject();
        try {
            jo.put("sysId", NoticeMapper.getSelectedOrgSysId());
            jo.put("appId", AppConstants.appId);
            jo.put("qrcodeId",qrcodeId);
            // A failure while filling the object is only printed, so the body is still sent with
            // whatever fields were put before it.
            jo.put("state",6);
        }catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jo.toString());
        String url = AppConstants.baseUrl + "/ecloud/api/v2/login/changeState";

        return RetrofitClient.getApi().create(LoginApi.class).changeState(url, body);
    }

    public Observable<BaseHttpBean> cancelLogin(String qrcodeId){

        JSONObject jo = new JSONObject();
        try {
            jo.put("sysId", NoticeMapper.getSelectedOrgSysId());
            jo.put("appId", AppConstants.appId);
            jo.put("qrcodeId",qrcodeId);
            jo.put("state",3);
        }catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jo.toString());
        String url = AppConstants.baseUrl + "/ecloud/api/v2/login/changeState";

        return RetrofitClient.getApi().create(LoginApi.class).changeState(url, body);
    }
}
