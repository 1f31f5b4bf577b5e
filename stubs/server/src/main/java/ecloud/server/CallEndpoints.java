/*
 * One POST route answers with 400 and code 16404 when the org has no call app or when the userId
 * is missing, empty or not a member of that org. Otherwise it stores the issue and signs with the
 * org's key, the time counted in whole seconds. Any failure while signing is rethrown as
 * IllegalStateException.
 */
package ecloud.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Video-call endpoints of the server stand-in (tallenix.TalleNix.getSignature): the Tencent IM
 * app id, a user signature (UserSig, TLSSigAPIv2 format, made with the org's secret key) and the
 * offline push settings of the org. Each signature issued is kept in the table userSigs. (The app
 * offers calls only where the org config sets projectConfig.enableVideo.)
 * Data: stubs/server/data/calls.json (callApps, per org sysId).
 */
public final class CallEndpoints {
    private CallEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/calls.json");
        s.on("POST", "/mobile/api/app/v1/work/TLSSig", c -> {
            JsonObject in = c.json();
            String sysId = Store.str(in, "sysId");
            String userId = Store.str(in, "userId");
            JsonObject app = db.first("callApps", a -> Store.str(a, "sysId").equals(sysId));
            if (app == null) {
                return LoginEndpoints.fail(400, 16404, "本单位未开通视频通话");
            }
            if (userId == null || userId.isEmpty()
                    || db.first("members", u -> userId.equals(Store.str(u, "userId")) && sysId.equals(Store.str(u, "sysId"))) == null) {
                return LoginEndpoints.fail(400, 16404, "人员不存在");
            }
            long now = System.currentTimeMillis() / 1000;
            int sdkAppId = app.get("sdkAppId").getAsInt();
            long expire = app.get("expireSeconds").getAsLong();
            JsonObject issued = new JsonObject();
            issued.addProperty("sysId", sysId);
            issued.addProperty("userId", userId);
            issued.addProperty("time", now);
            db.add("userSigs", issued);
            JsonObject data = new JsonObject();
            data.addProperty("sdkAppId", sdkAppId);
            data.addProperty("sigStr", userSig(sdkAppId, Store.str(app, "secretKey"), userId, now, expire));
            data.addProperty("androidPushConfig", Store.str(app, "androidPushConfig"));
            return LoginEndpoints.ok(data);
        });
    }

    /** A TLSSigAPIv2 user signature: the zlib-deflated JSON, base64 with + / = written * - _. */
    public static String userSig(int sdkAppId, String key, String userId, long time, long expire) {
        try {
            String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + sdkAppId + "\nTLS.time:" + time
                    + "\nTLS.expire:" + expire + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            JsonObject sig = new JsonObject();
            sig.addProperty("TLS.ver", "2.0");
            sig.addProperty("TLS.identifier", userId);
            sig.addProperty("TLS.sdkappid", sdkAppId);
            sig.addProperty("TLS.expire", expire);
            sig.addProperty("TLS.time", time);
            sig.addProperty("TLS.sig", Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
            Deflater deflater = new Deflater();
            deflater.setInput(sig.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            while (!deflater.finished()) {
                out.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            return Base64.getEncoder().encodeToString(out.toByteArray()).replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
