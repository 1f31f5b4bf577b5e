/*
 * Serves notices, work notifications and web-login QR code states from the shared Store, and every
 * handler first resolves the caller through LoginEndpoints.session, answering 401 with code 22004
 * when that gives null. A notice row keeps JSON arrays of receivers, reads, confirms and
 * deletedFor, which set and add read and update in place, and visible filters rows by them.
 * Sending resolves receivers from chosen users, from departments (walking parentId links upward in
 * under) and from group members, then drops the sender. A QR code moves from 1 to 2 when scanned,
 * and then to 6 or 3 only by the same scanner.
 */
package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Notices, work notifications and the web-login QR code (api.LoginApi, used by
 * presenter.NotificationPresenter, app.notice.mvp.NoticeModel, EditActivity, readlist.* and
 * app.login.qrcode.QrLoginModel). The caller is the user of the request's token
 * (LoginEndpoints.session). A notice row (table notices of notice.json) keeps its receivers and
 * who of them read, confirmed or deleted it; a withdrawn one goes out with isDelete 1 so that the
 * receivers' caches drop it. Receivers named by department or group are resolved through the
 * contacts data (departments, contactUsers, groups of contacts.json).
 * Business errors answer 200 with success false, as the app reads them from the body.
 */
final class NoticeEndpoints {
    static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    private NoticeEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/notice.json");

        // 通知列表：发给我的和我发出的（lastNoticeTime 之后的）
        s.on("GET", "/ecloud/api/v\\d+/notice", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            String userId = Store.str(me, "userId");
            String since = c.query.get("lastNoticeTime");
            JsonArray data = new JsonArray();
            for (JsonObject n : db.all("notices", n -> Store.str(n, "sysId").equals(Store.str(me, "sysId")) && visible(n, userId))) {
                if (since == null || since.isEmpty() || Store.str(n, "createdTime").compareTo(since) > 0) {
                    data.add(entry(n, userId));
                }
            }
            return LoginEndpoints.ok(data);
        });

        s.on("GET", "/ecloud/api/v\\d+/notice/item", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonObject n = notice(db, c.query.get("noticeId"));
            if (n == null || !visible(n, Store.str(me, "userId"))) {
                return fail(17001, "通知不存在或已撤回");
            }
            return LoginEndpoints.ok(entry(n, Store.str(me, "userId")));
        });

        // 回执：type 0 确认情况，1 阅读情况；只有发送人能看
        s.on("GET", "/ecloud/api/v\\d+/notice/receipt", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonObject n = notice(db, c.query.get("noticeId"));
            if (n == null || !Store.str(me, "userId").equals(Store.str(n, "senderId"))) {
                return fail(17002, "只有发送人可以查看回执");
            }
            Set<String> done = set(n, "0".equals(c.query.get("type")) ? "confirms" : "reads");
            JsonObject r = new JsonObject();
            r.addProperty("noticeId", Store.str(n, "noticeId"));
            r.addProperty("readCount", set(n, "reads").size());
            r.addProperty("confirmCount", set(n, "confirms").size());
            r.addProperty("allCount", set(n, "receivers").size());
            JsonArray doneList = new JsonArray();
            JsonArray undoneList = new JsonArray();
            for (String u : set(n, "receivers")) {
                (done.contains(u) ? doneList : undoneList).add(person(db, Store.str(n, "sysId"), u));
            }
            r.add("done", doneList);
            r.add("undone", undoneList);
            JsonArray data = new JsonArray();
            data.add(r);
            return LoginEndpoints.ok(data);
        });

        s.on("POST", "/ecloud/api/v\\d+/readNotice", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonObject n = notice(db, c.query.get("noticeId"));
            if (n == null || !set(n, "receivers").contains(Store.str(me, "userId"))) {
                return fail(17001, "通知不存在或已撤回");
            }
            add(n, "reads", Store.str(me, "userId"));
            return LoginEndpoints.ok(null);
        });

        // 确认收到（确认也算已读）
        s.on("POST", "/ecloud/api/v\\d+/notice/receiver", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            String userId = Store.str(me, "userId");
            JsonObject n = notice(db, Store.str(c.json(), "noticeId"));
            if (n == null || !visible(n, userId) || !set(n, "receivers").contains(userId)) {
                return fail(17001, "通知不存在或已撤回");
            }
            if (!n.get("needReceipt").getAsBoolean()) {
                return fail(17003, "该通知不需要确认");
            }
            add(n, "reads", userId);
            add(n, "confirms", userId);
            return LoginEndpoints.ok(null);
        });

        // 发布：接收人为所选人员、部门（含下级部门）人员和群组成员，不含发送人
        s.on("POST", "/ecloud/api/v\\d+/notice/send", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonObject in = c.json();
            String sysId = Store.str(me, "sysId");
            String userId = Store.str(me, "userId");
            String title = Store.str(in, "title");
            String content = Store.str(in, "content");
            if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                return fail(17004, "标题和内容不能为空");
            }
            Set<String> receivers = new LinkedHashSet<>();
            for (String u : strings(in, "userList")) {
                if (db.first("contactUsers", p -> sysId.equals(Store.str(p, "sysId")) && u.equals(Store.str(p, "userId"))) != null) {
                    receivers.add(u);
                }
            }
            for (String d : strings(in, "departmentList")) {
                for (JsonObject p : db.all("contactUsers", p -> sysId.equals(Store.str(p, "sysId")))) {
                    for (JsonElement pd : p.getAsJsonArray("depIds")) {
                        if (under(db, pd.getAsString(), d)) {
                            receivers.add(Store.str(p, "userId"));
                        }
                    }
                }
            }
            for (String g : strings(in, "groupList")) {
                JsonObject group = db.first("groups", x -> sysId.equals(Store.str(x, "sysId")) && g.equals(Store.str(x, "groupId")));
                JsonArray users = group == null ? null : group.getAsJsonObject("members").getAsJsonArray("userList");
                for (int i = 0; users != null && i < users.size(); i++) {
                    receivers.add(Store.str(users.get(i).getAsJsonObject(), "userId"));
                }
            }
            receivers.remove(userId);
            if (receivers.isEmpty()) {
                return fail(17005, "请选择接收人");
            }
            JsonObject sender = person(db, sysId, userId);
            JsonObject n = new JsonObject();
            n.addProperty("noticeId", UUID.randomUUID().toString());
            n.addProperty("sysId", sysId);
            n.addProperty("senderId", userId);
            n.addProperty("senderName", Store.str(sender, "userName"));
            n.addProperty("senderDepPath", Store.str(sender, "depName"));
            n.addProperty("title", title.trim());
            n.addProperty("content", content.trim());
            n.addProperty("needReceipt", in.has("needReceipt") && in.get("needReceipt").getAsBoolean());
            n.addProperty("createdTime", new SimpleDateFormat(TIME).format(new Date()));
            n.add("receivers", EcloudServer.GSON.toJsonTree(receivers));
            n.add("reads", new JsonArray());
            n.add("confirms", new JsonArray());
            db.add("notices", n);
            return LoginEndpoints.ok(null);
        });

        // 发送人撤回：所有人都看不到；接收人删除：只对自己删除
        s.on("POST", "/ecloud/api/v\\d+/notice/delete", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            String userId = Store.str(me, "userId");
            JsonObject n = notice(db, Store.str(c.json(), "noticeId"));
            if (n == null || !visible(n, userId)) {
                return fail(17001, "通知不存在或已撤回");
            }
            if (userId.equals(Store.str(n, "senderId"))) {
                n.addProperty("withdrawn", true);
            } else {
                add(n, "deletedFor", userId);
            }
            return LoginEndpoints.ok(null);
        });

        s.on("GET", "/ecloud/api/v\\d+/workNotice", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonArray data = new JsonArray();
            for (JsonObject w : db.all("workNotices", w -> Store.str(w, "sysId").equals(Store.str(me, "sysId"))
                    && Store.str(w, "userId").equals(Store.str(me, "userId")))) {
                data.add(w);
            }
            return LoginEndpoints.ok(data);
        });

        // 网页扫码登录：1 待扫描，2 已扫描（App 扫码），6 App 确认登录，3 App 取消，4 已失效
        s.on("POST", "/ecloud/api/v2/login/changeState", c -> {
            JsonObject me = LoginEndpoints.session(s, c);
            if (me == null) {
                return expired();
            }
            JsonObject in = c.json();
            String id = Store.str(in, "qrcodeId");
            int state = in.has("state") ? in.get("state").getAsInt() : 0;
            JsonObject code = db.first("qrcodes", q -> Store.str(q, "qrcodeId").equals(id));
            if (code == null) {
                return fail(18001, "二维码不存在");
            }
            int now = code.get("state").getAsInt();
            boolean scanner = Store.str(me, "userId").equals(Store.str(code, "userId"));
            if (state == 2 && now == 1) {
                code.addProperty("userId", Store.str(me, "userId"));
                code.addProperty("sysId", Store.str(me, "sysId"));
            } else if ((state == 6 || state == 3) && now == 2 && scanner) {
                if (state == 6) {
                    code.addProperty("accessToken", Store.str(me, "accessToken"));
                }
            } else {
                return fail(18002, "二维码已失效，请刷新网页后重新扫码");
            }
            code.addProperty("state", state);
            return LoginEndpoints.ok(null);
        });
    }

    /** Withdrawn notices go out (as deleted) to the sender and the receivers, removed ones to nobody who removed them. */
    static boolean visible(JsonObject n, String userId) {
        boolean involved = userId.equals(Store.str(n, "senderId")) || set(n, "receivers").contains(userId);
        return involved && !set(n, "deletedFor").contains(userId);
    }

    static JsonObject entry(JsonObject n, String userId) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"noticeId", "senderId", "senderName", "senderDepPath", "title", "content", "createdTime"}) {
            e.addProperty(k, Store.str(n, k));
        }
        e.addProperty("senderSex", 0);
        e.addProperty("noticeType", 0);
        e.addProperty("needReceipt", n.get("needReceipt").getAsBoolean());
        e.addProperty("needSms", false);
        e.addProperty("receiptTotal", set(n, "receivers").size());
        if (userId.equals(Store.str(n, "senderId"))) {
            // the sender's own notice: the counts that its receipt gives
            e.addProperty("readCount", set(n, "reads").size());
            e.addProperty("confirmCount", set(n, "confirms").size());
        }
        e.addProperty("isConfirm", set(n, "confirms").contains(userId));
        e.addProperty("isRead", set(n, "reads").contains(userId) ? 1 : 0);
        e.addProperty("isDelete", n.has("withdrawn") ? 1 : 0);
        e.add("tags", new JsonArray());
        e.add("attas", new JsonArray());
        return e;
    }

    static JsonObject notice(Store db, String noticeId) {
        return noticeId == null ? null : db.first("notices", n -> noticeId.equals(Store.str(n, "noticeId")));
    }

    /** A receiver as the receipt lists it: id, name and department. */
    static JsonObject person(Store db, String sysId, String userId) {
        JsonObject p = db.first("contactUsers", u -> sysId.equals(Store.str(u, "sysId")) && userId.equals(Store.str(u, "userId")));
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("userName", p == null ? userId : Store.str(p, "realName"));
        String depName = "";
        if (p != null && p.getAsJsonArray("depIds").size() > 0) {
            String depId = p.getAsJsonArray("depIds").get(0).getAsString();
            depName = Store.str(db.first("departments", d -> depId.equals(Store.str(d, "depId"))), "depName");
        }
        r.addProperty("depName", depName);
        return r;
    }

    /** Whether department depId is root or lies under it. */
    static boolean under(Store db, String depId, String root) {
        for (String d = depId; d != null && !d.isEmpty(); ) {
            if (d.equals(root)) {
                return true;
            }
            String id = d;
            d = Store.str(db.first("departments", x -> id.equals(Store.str(x, "depId"))), "parentId");
        }
        return false;
    }

    static Set<String> set(JsonObject n, String key) {
        return new LinkedHashSet<>(strings(n, key));
    }

    static java.util.List<String> strings(JsonObject o, String key) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonArray a = o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    static void add(JsonObject n, String key, String userId) {
        if (!n.has(key)) {
            n.add(key, new JsonArray());
        }
        if (!set(n, key).contains(userId)) {
            n.getAsJsonArray(key).add(userId);
        }
    }

    static EcloudServer.Reply fail(int code, String text) {
        return EcloudServer.Reply.status(200, Map.of("success", false, "error", Map.of("errorCode", code, "errorText", text)));
    }

    static EcloudServer.Reply expired() {
        return EcloudServer.Reply.status(401, Map.of("success", false, "error", Map.of("errorCode", 22004, "errorText", "登录已过期")));
    }
}
