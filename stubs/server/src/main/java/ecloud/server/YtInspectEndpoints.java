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

    static final double NEAR = 5000;

    private YtInspectEndpoints() {
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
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

        // The start page's choices near the patroller's fix (lgtd, lttd): villages within NEAR
        // metres, and every reach with its distance in metres, nearest first.
        s.on("GET", "/api/river/inspect/villages", c -> {
            double lgtd = number(c.query.get("lgtd"));
            double lttd = number(c.query.get("lttd"));
            JsonArray rows = new JsonArray();
            for (JsonObject village : db.table("ytVillages")) {
                if (TornezoEndpoints.meters(lttd, lgtd, village.get("lttd").getAsDouble(), village.get("lgtd").getAsDouble()) <= NEAR) {
                    JsonObject row = village.deepCopy();
                    row.remove("lttd");
                    row.remove("lgtd");
                    rows.add(row);
                }
            }
            return LoginEndpoints.ok(rows);
        });

        s.on("GET", "/api/river/inspect/reaches", c -> {
            double lgtd = number(c.query.get("lgtd"));
            double lttd = number(c.query.get("lttd"));
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject reach : db.table("ytReaches")) {
                JsonObject row = reach.deepCopy();
                row.remove("lttd");
                row.remove("lgtd");
                row.addProperty("distance", String.valueOf(Math.round(TornezoEndpoints.meters(lttd, lgtd,
                        reach.get("lttd").getAsDouble(), reach.get("lgtd").getAsDouble()))));
                rows.add(row);
            }
            rows.sort(java.util.Comparator.comparingLong(r -> Long.parseLong(Store.str(r, "distance"))));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return LoginEndpoints.ok(out);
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
        registerIssues(s);
    }

    static final String ISSUES = "ytIssues";
    static final String FILES = "ytFiles";

    /**
     * The issue form: its settings, next steps and status groups as the org keeps them (seeded in
     * ytissue.json); its photos and videos (each kept with its size), then the issue naming them,
     * which is kept only if it names a known village and files that were uploaded.
     */
    static void registerIssues(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/ytissue.json");
        s.on("GET", "/api/river/inspect/issue/config", c -> LoginEndpoints.ok(db.table("ytIssueConfig").get(0).deepCopy()));

        // The next steps; the assign step ("100") carries the people of the caller's org that an
        // issue may go to, in their groups (ytAssignees), and is left out where the org has none.
        s.on("GET", "/api/river/inspect/issue/actors", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            String sysId = session == null ? null : Store.str(session, "sysId");
            java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            for (JsonObject person : db.table("ytAssignees")) {
                if (Store.str(person, "sysId").equals(sysId)) {
                    JsonObject row = person.deepCopy();
                    row.remove("sysId");
                    row.remove("group");
                    groups.computeIfAbsent(Store.str(person, "group"), g -> new JsonArray()).add(row);
                }
            }
            JsonArray people = new JsonArray();
            groups.forEach((name, data) -> {
                JsonObject group = new JsonObject();
                group.addProperty("actor_name", name);
                group.add("data", data);
                people.add(group);
            });
            JsonArray rows = new JsonArray();
            for (JsonObject row : db.table("ytIssueActors")) {
                if ("100".equals(Store.str(row, "id"))) {
                    if (people.size() == 0) {
                        continue;
                    }
                    row = row.deepCopy();
                    row.add("data", people);
                }
                rows.add(row.deepCopy());
            }
            return LoginEndpoints.ok(rows);
        });

        s.on("GET", "/api/river/inspect/issue/status", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject row : db.table("ytStatusGroups")) {
                rows.add(row.deepCopy());
            }
            return LoginEndpoints.ok(rows);
        });

        s.on("POST", "/api/river/inspect/file/upload", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return LoginEndpoints.fail(401, 401, "未登录");
            }
            JsonObject file = new JsonObject();
            file.addProperty("attaId", "F" + (db.table(FILES).size() + 1));
            file.addProperty("fileLength", c.body.length);
            file.addProperty("filePath", "/files/" + Store.str(file, "attaId"));
            db.add(FILES, file);
            JsonArray data = new JsonArray();
            data.add(file.deepCopy());
            return LoginEndpoints.ok(data);
        });

        s.on("POST", "/api/river/inspect/issue", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return LoginEndpoints.fail(401, 401, "未登录");
            }
            JsonObject in = c.json();
            String village = Store.str(in, "villager_code");
            if (db.first("ytVillages", v -> Store.str(v, "villagerCode").equals(village)) == null) {
                return LoginEndpoints.fail(400, 40003, "片区不存在: " + village);
            }
            java.util.List<JsonElement> files = new java.util.ArrayList<>();
            if (in.has("files")) {
                in.getAsJsonArray("files").forEach(files::add);
            }
            if (in.has("dealnow")) {
                JsonObject deal = in.getAsJsonObject("dealnow");
                if (Store.str(deal, "desc") == null || Store.str(deal, "desc").isEmpty()) {
                    return LoginEndpoints.fail(400, 40004, "缺少处理结果");
                }
                deal.getAsJsonArray("files").forEach(files::add);
            }
            for (JsonElement f : files) {
                String id = Store.str(f.getAsJsonObject(), "attaId");
                if (db.first(FILES, r -> Store.str(r, "attaId").equals(id)) == null) {
                    return LoginEndpoints.fail(400, 40005, "文件不存在: " + id);
                }
            }
            JsonObject row = in.deepCopy();
            row.addProperty("issue_id", String.valueOf(db.table(ISSUES).size() + 1));
            row.addProperty("user_id", Store.str(session, "userId"));
            db.add(ISSUES, row);
            JsonObject data = new JsonObject();
            data.addProperty("issue_id", Store.str(row, "issue_id"));
            return LoginEndpoints.ok(data);
        });
    }
}
