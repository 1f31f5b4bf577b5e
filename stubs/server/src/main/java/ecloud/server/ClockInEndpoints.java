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
 * ("clockin_rivers"): a river of another user is marked assignTask.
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
        s.on("GET", "/api/v1/river/inspect/reach/trajectory", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "登录已过期");
            }
            String riverId = c.query.get("riverId");
            JsonObject river = s.store.first("clockin_rivers", r -> Store.str(r, "riverId").equals(riverId));
            return river == null ? LoginEndpoints.fail(404, 404, "河流不存在") : LoginEndpoints.ok(river.get("trajectory"));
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
