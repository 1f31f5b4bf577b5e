/*
 * Builds the JSON request bodies for the two password endpoints and returns the ApiService calls
 * as Observables. changePwd sends pwdType and the encoded password to a path versioned by the
 * account provider's getEpAppVersion. updatePwd also sends cacheKey and tenantId, and takes its
 * version from the epVersion argument. Both encode the password through encryptPassword first.
 */
package login.password;

import network.ApiService;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import com.telrolia.ecloudnative.EcloudNative;
import com.telrolia.module_login.api.bean.ModifyPwdResultBean;

import app.common2.AppContext;

import network.ApiClient;

import io.reactivex.Observable;

import app.basemodel.BaseModel2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.crypto.engines.SM2Engine;
import org.json.JSONObject;

import util.Crypto;

public class ChangePasswordModel extends BaseModel2 {

    // Hashes the password and, for pwdType "1", additionally encrypts the hash with SM2.
    private String encryptPassword(String newPwd, String pwdType) {
        String encryptedPwd = Crypto.md5(newPwd).toLowerCase();
        if ("1".equals(pwdType)) {
            // Only a public key is given (the private key is null), so this SM2 instance can
            // encrypt but not decrypt.
            SM2 sm2 = SmUtil.sm2(null, getPublicKey());
            // Sets the ciphertext layout to C1, C3, C2; whoever decrypts must expect the same
            // component order.
            sm2.setMode(SM2Engine.Mode.C1C3C2);
            // Hutool's encryptBcd returns the ciphertext as a BCD-encoded string, which is what
            // goes into newPwd.
            encryptedPwd = sm2.encryptBcd(encryptedPwd, KeyType.PublicKey);
        }
        return encryptedPwd;
    }

    /**
     * Uses getAppVersion when it is non-empty, and otherwise falls back to getChannelCode.
     */
    private String getPublicKey() {
        String publicKey;
        if (!EcloudNative.INSTANCE.getAppVersion().isEmpty()) {
            publicKey = EcloudNative.INSTANCE.getAppVersion();
        } else {
            publicKey = EcloudNative.INSTANCE.getChannelCode();
        }
        return publicKey;
    }

    public Observable<ModifyPwdResultBean> changePwd(String ebuid, String newPwd, String pwdType) {
        // The method call binds before the concatenation, so only the path literal is rewritten.
        // With getEpAppVersion() 4 and ebuid "E", the URL is "E/ebu/api/v4/changePwd".
        String url = ebuid + "/ebu/api/v@/changePwd".replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());

        JSONObject params = new JSONObject();
        // Failures here, including ones from encryptPassword, are only printed; the request is
        // still sent with whatever fields were already added.
        try {
            params.put("pwdType", pwdType);
            params.put("newPwd", encryptPassword(newPwd, pwdType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody rb = RequestBody.create(JSON, params.toString());
        return ApiClient.getInstance().create(ApiService.class).changePwd(url, rb);
    }

    public Observable<ModifyPwdResultBean> updatePwd(int epVersion, String ebuid, String tenantId, String cacheKey, String newPwd, String pwdType) {
        // Versions below 3 are raised to v3. For example, epVersion 2 gives
        // "E/ebu/api/v3/updatepwd", while epVersion 5 gives "E/ebu/api/v5/updatepwd".
        String url = ebuid + (epVersion < 3 ? "/ebu/api/v3/updatepwd" : "/ebu/api/v@/updatepwd".replace("@", "" + epVersion));

        JSONObject params = new JSONObject();
        try {
            params.put("cacheKey", cacheKey);
            params.put("tenantId",tenantId);
            params.put("pwdType", pwdType);
            params.put("newPwd", encryptPassword(newPwd, pwdType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody rb = RequestBody.create(JSON, params.toString());
        return ApiClient.getInstance().create(ApiService.class).updatePwd(url, rb);
    }
}
