package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Checkpoint patrol (patrolcore) part of the server stand-in: the patrol home's tabs of the
 * signed-in org and the patrol task tabs of the signed-in user, seeded from data/patrol.json.
 */
public final class PatrolEndpoints {
    private PatrolEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/patrol.json");

        s.on("GET", "/api/app/patrol/main/tab", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            JsonArray tabs = new JsonArray();
            for (JsonObject row : db.all("patrolMainTabs", t -> Store.str(t, "sysId").equals(Store.str(token, "sysId")))) {
                JsonObject tab = row.deepCopy();
                tab.remove("sysId");
                tabs.add(tab);
            }
            return EcloudServer.Reply.json(LoginEndpoints.ok(tabs));
        });

        // The tasks of the user whose phone is given, in the token's org.
        s.on("GET", "/api/patrol/app/v1/patroltab", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            String mobile = c.query.get("mobile");
            if (mobile == null || !mobile.equals(Store.str(token, "phone"))) {
                return LoginEndpoints.fail(400, 40001, "手机号与登录用户不符");
            }
            JsonArray tabs = new JsonArray();
            for (JsonObject row : db.all("patrolTaskTabs", t -> Store.str(t, "sysId").equals(Store.str(token, "sysId"))
                    && mobile.equals(Store.str(t, "phone")))) {
                JsonObject tab = row.deepCopy();
                tab.remove("sysId");
                tab.remove("phone");
                tabs.add(tab);
            }
            return EcloudServer.Reply.json(LoginEndpoints.ok(tabs));
        });
    }
}
