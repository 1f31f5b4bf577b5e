package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Inspection patrol (module_ytinspect) part of the server stand-in. The org config's ytInspect.baseUrl
 * names this server. A patrol is opened with its info (api/river/inspect/info, answered with its
 * inspect_id) and its track arrives in stretches (api/river/inspects/map/report), which are added
 * to the patrol's path; a stretch for an unknown patrol is refused. The same info path with an
 * inspect_id (a form) sends a cached patrol's content to its server patrol.
 */
public final class YtInspectEndpoints {
    static final String INSPECTS = "ytInspects";

    private YtInspectEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/ytinspect.json");
        for (JsonObject org : db.table("orgConfigs")) {
            JsonObject app = org.getAsJsonObject("appConfig");
            if (app != null && !app.has("ytInspect")) {
                JsonObject yt = new JsonObject();
                yt.addProperty("baseUrl", "${server}/");
                app.add("ytInspect", yt);
            }
        }

        s.on("POST", "/api/river/inspect/info", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "未登录");
            }
            JsonObject in = c.json();
            String id = Store.str(in, "inspect_id");
            if (id != null) {
                // a cached patrol's info, sent to the server patrol it belongs to
                JsonObject inspect = db.first(INSPECTS, r -> Store.str(r, "inspect_id").equals(id)
                        && Store.str(r, "user_id").equals(Store.str(session, "userId")));
                if (inspect == null) {
                    return LoginEndpoints.fail(400, 40002, "巡查不存在: " + id);
                }
                inspect.addProperty("content", Store.str(in, "content"));
                return LoginEndpoints.ok(null);
            }
            if (Store.str(in, "begin_time") == null) {
                return LoginEndpoints.fail(400, 40001, "缺少巡查开始时间");
            }
            JsonObject row = new JsonObject();
            row.addProperty("inspect_id", String.valueOf(db.table(INSPECTS).size() + 1));
            row.addProperty("user_id", Store.str(session, "userId"));
            row.addProperty("sysId", Store.str(session, "sysId"));
            for (String key : new String[]{"begin_time", "username", "activity_id", "is_locale"}) {
                JsonElement v = in.get(key);
                if (v != null && !v.isJsonNull()) {
                    row.addProperty(key, v.getAsString());
                }
            }
            row.add("path", new JsonArray());
            db.add(INSPECTS, row);
            JsonObject data = row.deepCopy();
            data.remove("path");
            data.remove("sysId");
            return LoginEndpoints.ok(data);
        });

        s.on("POST", "/api/river/inspects/map/report", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "未登录");
            }
            JsonObject in = c.json();
            String id = Store.str(in, "inspect_id");
            JsonObject inspect = db.first(INSPECTS, r -> Store.str(r, "inspect_id").equals(id)
                    && Store.str(r, "user_id").equals(Store.str(session, "userId")));
            if (inspect == null || !in.has("path") || !in.get("path").isJsonArray()) {
                return LoginEndpoints.fail(400, 40002, "巡查不存在: " + id);
            }
            inspect.getAsJsonArray("path").addAll(in.getAsJsonArray("path"));
            return LoginEndpoints.ok(null);
        });
    }
}
