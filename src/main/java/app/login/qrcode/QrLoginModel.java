/*
 * Builds the JSON bodies for the QR login state endpoint and returns each request as a Flowable
 * from the shared ApiClient's LoginApi. Both methods post to the same changeState path under
 * ApiConfig.BASE_URL. changeLoginState sends the code id with state 2. answerWebLogin also sends
 * the selected organisation's sysId, and sends state 6 or 3 depending on the caller's choice.
 */
package app.login.qrcode;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import api.LoginApi;

import network.ApiClient;

import app.common2.ApiConfig;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import io.reactivex.Flowable;

import app.basemodel.BaseModel2;

import org.json.JSONObject;

import notice.NoticeMapper;

public class QrLoginModel extends BaseModel2 {

    public Flowable<BaseHttpBean> changeLoginState(String qrcode_id) {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is only printed and the request still goes out with
        // whichever keys were already added.
        try {
            jsonObject.put("qrcodeId", qrcode_id);
            jsonObject.put("state", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON text, sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = ApiConfig.BASE_URL + "/ecloud/api/v2/login/changeState";
        return ApiClient.getInstance()
                .create(LoginApi.class)
                .changeState(url, body);
    }

    /**
     * The confirm page's answer to the web page waiting on the code: state 6 logs it in, 3 cancels.
     */
    public Flowable<BaseHttpBean> answerWebLogin(String qrcodeId, boolean confirm) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The sysId is read from NoticeMapper each time this is called, so it follows
            // whichever organisation is selected at that moment.
            jsonObject.put("sysId", NoticeMapper.getSelectedOrgSysId());
            jsonObject.put("qrcodeId", qrcodeId);
            jsonObject.put("state", confirm ? 6 : 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return ApiClient.getInstance()
                .create(LoginApi.class)
                .changeState(ApiConfig.BASE_URL + "/ecloud/api/v2/login/changeState", body);
    }
}
