package ecloud.server;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.crypto.engines.SM2Engine;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Login endpoints of the server stand-in (network.ApiService, LoginManager, ChangePasswordModel,
 * LoginRepository): the org list of an account, tokens (password checked against the one held),
 * refresh (only with the app's sign headers, see {@link #signed}; an expired or unknown refresh
 * token or access token answers HTTP 401 with code 22004, as LoginExpiredInterceptor expects),
 * the EP action menu, the org config, and password changes, forced ones included (codes 16998
 * expired, 16999 initial: the error text is the cache key that updatepwd takes back).
 * Data: stubs/server/data/login.json (users, orgs, members, actionMenus, orgConfigs). Each org gets
 * an SM2 key pair when the server starts; its public key goes out as sm2KeyPair.androidPublicKey,
 * with which the app encrypts pwdType "1" passwords.
 * SMS codes: the stand-in's text messages are the rows of table "smsCodes" (phone, code, exp); a
 * code is good once, for five minutes, in place of the password (SMS login) or to verify a device,
 * which then gets a fresh code as the org's userPwd to log in with.
 * Devices: the app names its device in the header "device-Token". A member (an account in one org)
 * is bound to the device of its first token; a token or refresh from another device answers 16006
 * until a texted code verifies that device (deviceVerify), which binds it in place of the old one.
 */
public final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/login.json");
        for (JsonObject org : db.table("orgs")) {
            SM2 server = SmUtil.sm2();
            SM2 app = SmUtil.sm2();
            org.addProperty("privateKey", server.getDHex());
            org.addProperty("publicKey", HexUtil.encodeHexStr(server.getQ(false)));
            org.addProperty("appPrivateKey", app.getDHex());
        }

        s.on("GET", "/ecloud/api/v2/login/orgList", c -> {
            String phone = decodeId(c.query.get("mobile"));
            if (db.first("users", u -> phone.equals(Store.str(u, "phone"))) == null) {
                return fail(400, 16001, "账号不存在");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.all("members", m -> phone.equals(Store.str(m, "phone")))) {
                out.add(orgEntry(s, m));
            }
            return ok(GSON_TREE(out));
        });

        s.on("POST", "/ecloud/api/v2/login/smsCode", c -> {
            String phone = decodeId(Store.str(c.json(), "mobile"));
            if (db.first("users", u -> phone.equals(Store.str(u, "phone"))) == null) {
                return fail(400, 16001, "账号不存在");
            }
            issueCode(db, phone);
            return ok(null);
        });

        s.on("POST", "/ecloud/api/v2/login/deviceVerify", c -> {
            JsonObject in = c.json();
            String phone = decodeId(Store.str(in, "mobile"));
            String sysId = Store.str(in, "sysId");
            JsonObject member = db.first("members", m -> phone.equals(Store.str(m, "phone")) && sysId != null && sysId.equals(Store.str(m, "sysId")));
            if (member == null || !useCode(db, phone, Store.str(in, "code"))) {
                return fail(400, 16002, "验证码错误");
            }
            member.addProperty("deviceId", String.valueOf(c.header("device-Token")));
            JsonObject org = orgEntry(s, member);
            org.addProperty("userPwd", issueCode(db, phone));
            return ok(List.of(org));
        });

        s.on("POST", "/ebu/api/(v\\d+)/token", c -> {
            JsonObject in = c.json();
            int v = Integer.parseInt(c.group(1).substring(1));
            String name = Store.str(in, "userName");
            String phone = v >= 3 ? decodeId(name) : name;
            String tenant = Store.str(in, "tenantId");
            JsonObject user = db.first("users", u -> phone.equals(Store.str(u, "phone")));
            JsonObject member = db.first("members", m -> phone.equals(Store.str(m, "phone")) && tenant != null && tenant.equals(Store.str(m, "sysId")));
            if (user == null || member == null || !(md5(String.valueOf(Store.str(in, "userPwd"))).equals(pwdMd5(user)) || useCode(db, phone, Store.str(in, "userPwd")))) {
                return fail(400, 16001, "用户名或密码错误");
            }
            String state = Store.str(user, "pwdState");
            if ("initial".equals(state) || "expired".equals(state)) {
                String key = UUID.randomUUID().toString().replace("-", "");
                JsonObject row = new JsonObject();
                row.addProperty("cacheKey", key);
                row.addProperty("phone", phone);
                row.addProperty("sysId", tenant);
                db.add("pwdKeys", row);
                return fail(400, "initial".equals(state) ? 16999 : 16998, key);
            }
            if (!knownDevice(member, c)) {
                return fail(400, 16006, NEW_DEVICE);
            }
            return ok(newToken(db, member));
        });

        s.on("POST", "/ebu/api/(v\\d+)/refreshToken", c -> {
            if (!signed(c)) {
                return fail(400, 16005, "签名校验失败");
            }
            JsonObject in = c.json();
            String refresh = Store.str(in, "refreshToken");
            JsonObject old = db.first("tokens", t -> refresh != null && refresh.equals(Store.str(t, "refreshToken")));
            if (old == null || old.get("refreshTokenExp").getAsLong() < System.currentTimeMillis()) {
                return fail(401, 22004, "登录已过期，请重新登录");
            }
            // The tenant is the org selected in the app (a switch of org refreshes the token for it).
            String tenant = in.has("tenantId") ? Store.str(in, "tenantId") : Store.str(old, "sysId");
            JsonObject member = db.first("members", m -> Store.str(old, "phone").equals(Store.str(m, "phone")) && tenant.equals(Store.str(m, "sysId")));
            if (member == null) {
                return fail(400, 16004, "用户不属于该单位");
            }
            if (!knownDevice(member, c)) {
                return fail(400, 16006, NEW_DEVICE);
            }
            db.remove("tokens", t -> t == old);
            return ok(newToken(db, member));
        });

        s.on("GET", "/ebu/api/v\\d+/getActionMenu", c -> {
            JsonObject session = session(s, c);
            if (session == null) {
                return fail(401, 22004, "登录已过期，请重新登录");
            }
            JsonObject menu = db.first("actionMenus", m -> Store.str(session, "sysId").equals(Store.str(m, "sysId")));
            return ok(menu == null ? new JsonObject() : menu.get("data"));
        });

        s.on("GET", "/ecloud/api/v2/org/config", c -> {
            String sysId = c.query.get("sysId");
            JsonObject config = db.first("orgConfigs", o -> Store.str(o, "sysId").equals(sysId));
            if (config == null) {
                return fail(400, 16404, "机构不存在");
            }
            // The app sends the version it holds: an unchanged config comes back without data.
            boolean same = Store.str(config, "configVersion").equals(c.query.get("configVersion"));
            return ok(same ? null : com.google.gson.JsonParser.parseString(config.toString().replace("${server}", s.baseUrl())));
        });

        s.on("POST", "/ebu/api/v\\d+/changePwd", c -> {
            JsonObject session = session(s, c);
            if (session == null) {
                return fail(401, 22004, "登录已过期，请重新登录");
            }
            JsonObject user = db.first("users", u -> Store.str(session, "phone").equals(Store.str(u, "phone")));
            return setPassword(db, user, Store.str(session, "sysId"), c.json());
        });

        s.on("POST", "/ebu/api/v\\d+/updatepwd", c -> {
            JsonObject in = c.json();
            String key = Store.str(in, "cacheKey");
            JsonObject pending = db.first("pwdKeys", k -> Store.str(k, "cacheKey").equals(key) && Store.str(k, "sysId").equals(Store.str(in, "tenantId")));
            if (pending == null) {
                return fail(400, 16997, "修改密码已失效，请重新登录");
            }
            JsonObject user = db.first("users", u -> Store.str(pending, "phone").equals(Store.str(u, "phone")));
            Object reply = setPassword(db, user, Store.str(pending, "sysId"), in);
            if (user.has("pwdMd5") && !user.has("pwdState")) {
                db.remove("pwdKeys", k -> k == pending);
            }
            return reply;
        });
    }

    /** The token row of the request's "Authorization: Bearer ..." header, if it is valid. */
    public static JsonObject session(EcloudServer s, EcloudServer.Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String token = auth.substring(7).trim();
        JsonObject row = s.store.first("tokens", t -> token.equals(Store.str(t, "accessToken")));
        return row == null || row.get("tokenExp").getAsLong() < System.currentTimeMillis() ? null : row;
    }

    /**
     * The app's sign headers (app.net.interceptor.SignInterceptor): the MD5 of the text body, and
     * the MD5 of method, path, sorted query, body MD5, timestamp, nonce and the app id, one a line.
     */
    static boolean signed(EcloudServer.Call c) {
        String text = c.body == null ? "" : new String(c.body, StandardCharsets.UTF_8);
        String bodyMd5 = text.isEmpty() ? "" : md5(text);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(c.query).entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String canonical = String.join("\n", c.method.toUpperCase(), c.path, query, bodyMd5,
                String.valueOf(c.header("X-TelroLia-WebApi-Timestamp")), String.valueOf(c.header("X-TelroLia-WebApi-Nonce")), APP_ID);
        return bodyMd5.equals(c.header("X-TelroLia-WebApi-Content-MD5")) && md5(canonical).equals(c.header("X-TelroLia-WebApi-Signature"));
    }

    static final String NEW_DEVICE = "新设备登录，请先验证手机号";

    /** Whether the call comes from the member's device; a member with none yet is bound to this one. */
    static boolean knownDevice(JsonObject member, EcloudServer.Call c) {
        String device = String.valueOf(c.header("device-Token"));
        if (!member.has("deviceId")) {
            member.addProperty("deviceId", device);
        }
        return device.equals(Store.str(member, "deviceId"));
    }

    /** The app id that the app signs with (SignInterceptor's appId). */
    static final String APP_ID = "YOUR_APP_ID";

    /** newPwd is the MD5 of the new password, SM2-encrypted with the org's public key for pwdType "1". */
    private static Object setPassword(Store db, JsonObject user, String sysId, JsonObject in) {
        String pwd = Store.str(in, "newPwd");
        if ("1".equals(Store.str(in, "pwdType"))) {
            JsonObject org = db.first("orgs", o -> Store.str(o, "sysId").equals(sysId));
            try {
                SM2 sm2 = SmUtil.sm2(Store.str(org, "privateKey"), null);
                sm2.setMode(SM2Engine.Mode.C1C3C2);
                pwd = sm2.decryptStr(pwd, KeyType.PrivateKey);
            } catch (RuntimeException e) {
                return fail(400, 16002, "密码解密失败");
            }
        }
        if (pwd == null || !pwd.matches("[0-9a-f]{32}")) {
            return fail(400, 16002, "密码格式不正确");
        }
        if (pwd.equals(pwdMd5(user))) {
            return fail(400, 16003, "新密码不能与原密码相同");
        }
        user.addProperty("pwdMd5", pwd);
        user.remove("pwdState");
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return ok(data);
    }

    private static JsonObject newToken(Store db, JsonObject member) {
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", UUID.randomUUID().toString());
        t.addProperty("refreshToken", UUID.randomUUID().toString());
        t.addProperty("tokenExp", now + 2 * 3600_000L);
        t.addProperty("refreshTokenExp", now + 7 * 24 * 3600_000L);
        t.addProperty("epAppVersion", "3.0.0");
        t.addProperty("dotNet", false);
        JsonObject row = t.deepCopy();
        row.addProperty("phone", Store.str(member, "phone"));
        row.addProperty("sysId", Store.str(member, "sysId"));
        row.addProperty("userId", Store.str(member, "userId"));
        db.add("tokens", row);
        return t;
    }

    /** One item of the org list: the org and the account's place in it (Org.DataBean). */
    private static JsonObject orgEntry(EcloudServer s, JsonObject member) {
        JsonObject org = s.store.first("orgs", o -> Store.str(o, "sysId").equals(Store.str(member, "sysId")));
        JsonObject e = new JsonObject();
        e.addProperty("sysId", Store.str(org, "sysId"));
        e.addProperty("sysName", Store.str(org, "sysName"));
        e.addProperty("apiUrl", s.baseUrl());
        e.addProperty("userId", Store.str(member, "userId"));
        e.addProperty("realName", Store.str(member, "realName"));
        e.addProperty("depName", Store.str(member, "depName"));
        e.addProperty("phone", encodeId(Store.str(member, "phone")));
        for (String k : new String[]{"tokenV", "pwdType"}) {
            e.addProperty(k, Store.str(org, k));
        }
        e.addProperty("ecReqTokenEnable", 0);
        e.addProperty("isOpenTest", false);
        // the org admin's flags for this member: developer mode, logs uploaded on demand
        e.addProperty("isDeveloper", member.has("isDeveloper") ? member.get("isDeveloper").getAsInt() : 0);
        e.addProperty("isUploadLog", member.has("isUploadLog") ? member.get("isUploadLog").getAsInt() : 0);
        JsonObject keys = new JsonObject();
        keys.addProperty("androidPublicKey", Store.str(org, "publicKey"));
        keys.addProperty("androidPrivateKey", Store.str(org, "appPrivateKey"));
        e.add("sm2KeyPair", keys);
        return e;
    }

    private static String pwdMd5(JsonObject user) {
        return user.has("pwdMd5") ? Store.str(user, "pwdMd5") : md5(Store.str(user, "password"));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's account encoding (app.common2.AppContext.encodeId / decodeId). */
    static String encodeId(String id) {
        long s = (Long.parseLong(id.trim()) + 50824) * 16 - 175;
        return HexUtil.encodeHexStr((s + "ydz9408st").getBytes(StandardCharsets.UTF_8));
    }

    static String decodeId(String id) {
        if (id == null || id.length() <= 18) {
            return String.valueOf(id);
        }
        try {
            String text = new String(HexUtil.decodeHex(id), StandardCharsets.UTF_8).replace("ydz9408st", "");
            return String.valueOf((Long.parseLong(text) + 175) / 16 - 50824);
        } catch (RuntimeException e) {
            return id;
        }
    }

    private static JsonElement GSON_TREE(Object o) {
        return EcloudServer.GSON.toJsonTree(o);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Texts the phone a new six-digit code: it is kept in "smsCodes" for five minutes. */
    static String issueCode(Store db, String phone) {
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.addProperty("exp", System.currentTimeMillis() + 5 * 60 * 1000L);
        return Store.str(db.add("smsCodes", row), "code");
    }

    /** Whether the code is a live one of the phone's; a code that matches is used up. */
    static boolean useCode(Store db, String phone, String code) {
        JsonObject row = db.first("smsCodes", r -> phone.equals(Store.str(r, "phone")) && Store.str(r, "code").equals(code)
                && r.get("exp").getAsLong() > System.currentTimeMillis());
        return row != null && db.remove("smsCodes", r -> r == row);
    }

    static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("data", data == null ? null : GSON_TREE(data));
        return r;
    }

    static EcloudServer.Reply fail(int status, int code, String text) {
        return EcloudServer.Reply.status(status, Map.of("success", false, "error", Map.of("errorCode", code, "errorText", text)));
    }
}
