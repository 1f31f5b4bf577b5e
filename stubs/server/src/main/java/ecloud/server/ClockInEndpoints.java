package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The clock-in patrol ("巡河", inspect_for_bralabex): the patrols the server holds, table
 * "inspect_info" (token, inspectId, phone). api.InspectApi.deleteInspectInfo deletes the one its
 * token names: code "200" when it was there, "404" when not. Registered before SigninEndpoints,
 * whose patrols are deleted on the same path by inspect_id: calls without a token go on to it.
 * The single-page home's data (api.InspectApi): the signed-in user's patrol summary (table
 * "clockin_users" by userId; the count of patrols is the user's rows in "inspect_info"), the weather
 * of the seeded place nearest to lat/lng ("clockin_weather"), and the rivers of the user's org
 * ("clockin_rivers"): a river of another user is marked assignTask. The reports made during a
 * patrol and their photos and videos are kept as uploaded ("clockin_reports", "clockin_files"), and
 * so are the track points that a running patrol sends ("clockin_trajectory").
 */
final class ClockInEndpoints {
    private ClockInEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/clockin.json");
        s.on("GET", "/api/v1/river/inspect/userInfo", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            String userId = Store.str(session, "userId");
            JsonObject row = s.store.first("clockin_users", r -> userId.equals(Store.str(r, "userId")));
            JsonObject info = row == null ? new JsonObject() : row.deepCopy();
            JsonObject member = s.store.first("members", m -> userId.equals(Store.str(m, "userId")));
            info.addProperty("realName", member == null ? null : Store.str(member, "realName"));
            String phone = Store.str(session, "phone");
            info.addProperty("totalNum", s.store.all("inspect_info", r -> phone.equals(Store.str(r, "phone"))).size());
            return LoginEndpoints.ok(info);
        });
        s.on("GET", "/api/v1/river/inspect/weather", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject w : s.store.table("clockin_weather")) {
                double d = c.query.containsKey("lat") && c.query.containsKey("lng")
                        ? Math.hypot(Double.parseDouble(c.query.get("lat")) - w.get("lat").getAsDouble(),
                        Double.parseDouble(c.query.get("lng")) - w.get("lng").getAsDouble())
                        : 0;
                if (nearest == null || d < best) {
                    nearest = w;
                    best = d;
                }
            }
            return LoginEndpoints.ok(nearest);
        });
        s.on("GET", "/api/v1/river/inspect/rivers", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            String sysId = Store.str(session, "sysId");
            String userId = Store.str(session, "userId");
            JsonArray data = new JsonArray();
            for (JsonObject r : s.store.all("clockin_rivers", r -> sysId.equals(Store.str(r, "sysId")))) {
                JsonObject river = new JsonObject();
                river.addProperty("riverId", Store.str(r, "riverId"));
                river.addProperty("riverName", Store.str(r, "riverName"));
                river.addProperty("assignTask", !userId.equals(Store.str(r, "userId")));
                river.add("selfieCheck", r.get("selfieCheck"));
                river.add("clockInPointList", r.get("clockInPointList"));
                data.add(river);
            }
            return LoginEndpoints.ok(data);
        });
        // The org's report forms ("clockin_forms", by sysId and configCode): the clock-in form, the
        // quick photo report form and the minimum duration of a patrol in minutes.
        s.on("GET", "/api/v1/river/inspect/issueConfig", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            String sysId = Store.str(session, "sysId");
            String code = c.query.get("configCode");
            JsonObject forms = s.store.first("clockin_forms",
                    r -> sysId.equals(Store.str(r, "sysId")) && Store.str(r, "configCode").equals(code));
            return forms == null ? LoginEndpoints.fail(404, 404, "表单不存在") : LoginEndpoints.ok(forms);
        });
        s.on("GET", "/api/v1/river/inspect/reach/trajectory", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            String riverId = c.query.get("riverId");
            JsonObject river = s.store.first("clockin_rivers", r -> Store.str(r, "riverId").equals(riverId));
            return river == null ? LoginEndpoints.fail(404, 404, "河流不存在") : LoginEndpoints.ok(river.get("trajectory"));
        });
        // A photo or video of a report (multipart part "file"): kept in "clockin_files"; the answer
        // is the address the report then names it by.
        s.on("POST", "/api/v1/river/inspect/file", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(c.header("Content-Type")));
            String body = new String(c.body, java.nio.charset.StandardCharsets.ISO_8859_1);
            for (String part : b.find() ? body.split("--" + java.util.regex.Pattern.quote(b.group(1))) : new String[0]) {
                int headEnd = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"")
                        .matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (f.find()) {
                    JsonObject file = new JsonObject();
                    String url = s.baseUrl() + "/files/clockin/" + (s.store.table("clockin_files").size() + 1) + "/" + f.group(1);
                    file.addProperty("url", url);
                    file.addProperty("size", Math.max(0, part.length() - headEnd - 6));
                    s.store.add("clockin_files", file);
                    return LoginEndpoints.ok(url);
                }
            }
            return LoginEndpoints.fail(400, 400, "没有上传文件");
        });
        // A report made during a patrol (clock-in, quick photo report or issue, with its handling):
        // kept in "clockin_reports" under its id, a later upload of the same id replacing it.
        s.on("POST", "/api/v1/river/inspect/issue", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            JsonObject report = c.json();
            String id = Store.str(report, "id");
            if (id == null || Store.str(report, "inspectId") == null) {
                return LoginEndpoints.fail(400, 400, "缺少上报编号");
            }
            s.store.remove("clockin_reports", r -> id.equals(Store.str(r, "id")));
            report.addProperty("phone", Store.str(session, "phone"));
            s.store.add("clockin_reports", report);
            return LoginEndpoints.ok(null);
        });
        // Track points of a running patrol: kept in "clockin_trajectory" under the patrol's id, a
        // point sent again (same id) replacing the one held.
        s.on("POST", "/api/v1/river/inspect/trajectory", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            JsonObject body = c.json();
            String inspectId = Store.str(body, "inspectId");
            if (inspectId == null || !body.has("points")) {
                return LoginEndpoints.fail(400, 400, "缺少巡查编号");
            }
            for (com.google.gson.JsonElement e : body.getAsJsonArray("points")) {
                JsonObject point = e.getAsJsonObject().deepCopy();
                String id = Store.str(point, "id");
                s.store.remove("clockin_trajectory", r -> id != null && id.equals(Store.str(r, "id")));
                point.addProperty("inspectId", inspectId);
                point.addProperty("phone", Store.str(session, "phone"));
                s.store.add("clockin_trajectory", point);
            }
            return LoginEndpoints.ok(null);
        });
        // An ended patrol: kept in "inspect_info" under a new token, which the answer carries.
        s.on("POST", "/api/v1/river/inspect/info", c -> {
            // The sign-in and river patrols post to the same path with their own fields.
            if (!c.json().has("inspectId")) {
                return EcloudServer.PASS;
            }
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            JsonObject inspect = c.json();
            String inspectId = Store.str(inspect, "inspectId");
            JsonObject reply = new JsonObject();
            if (inspectId == null || !inspect.has("endTime")) {
                reply.addProperty("code", "400");
                reply.addProperty("message", "巡查未结束");
                return reply;
            }
            s.store.remove("inspect_info", r -> inspectId.equals(Store.str(r, "inspectId")));
            String token = "lw-" + java.util.UUID.randomUUID();
            inspect.addProperty("token", token);
            inspect.addProperty("phone", Store.str(session, "phone"));
            s.store.add("inspect_info", inspect);
            reply.addProperty("code", "200");
            reply.addProperty("message", "上传成功");
            reply.addProperty("token", token);
            return reply;
        });
        // The speed limit of each means of transport ("clockin_speed_limits").
        s.on("GET", "/api/v1/river/inspect/vehicle/speedLimit", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            JsonArray data = new JsonArray();
            s.store.table("clockin_speed_limits").forEach(data::add);
            return LoginEndpoints.ok(data);
        });
        // 删除巡查
        s.on("DELETE", "/api/v1/river/inspect/info", c -> {
            String token = c.query.get("token");
            if (token == null) {
                // the sign-in patrol's call to the same path (by inspect_id): SigninEndpoints
                return EcloudServer.PASS;
            }
            JsonObject reply = new JsonObject();
            if (!token.isEmpty()
                    && s.store.remove("inspect_info", r -> token.equals(Store.str(r, "token")))) {
                reply.addProperty("code", "200");
                reply.addProperty("message", "删除成功");
            } else {
                reply.addProperty("code", "404");
                reply.addProperty("message", "巡查不存在");
            }
            return reply;
        });
    }
}
