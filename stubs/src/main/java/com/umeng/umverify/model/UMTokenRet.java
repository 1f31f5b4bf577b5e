/*
 * Stand-in for the Umeng one-key login SDK (com.umeng.umsdk:uverify), which is not served here.
 * Only the members the app calls are present. The SDK's results are JSON objects with "code",
 * "msg" and, on success, "token"; this class reads them the same way.
 */
package com.umeng.umverify.model;

import org.json.JSONObject;

public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public static UMTokenRet fromJson(String json) {
        UMTokenRet ret = new UMTokenRet();
        try {
            JSONObject object = new JSONObject(json);
            ret.code = object.optString("code");
            ret.msg = object.optString("msg");
            ret.token = object.optString("token");
        } catch (Exception e) {
            // Not JSON: the result stays empty, as the SDK's parser leaves it.
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
