package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * River patrol on the map (module_tornezo) part of the server stand-in. The patrol rules that
 * InspectRuleService fetches ({@code /api/v1/river/page?mappingId=RiverManage.s_ss_river_inspect_rule})
 * and the issue types ({@code mappingId=ComData.s_sys_enum_type}) are the rows of the table named
 * by mappingId, seeded from data/tornezo.json.
 */
public final class TornezoEndpoints {
    static final String RULES = "RiverManage.s_ss_river_inspect_rule";

    private TornezoEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/tornezo.json");
        // The org config's torneZo.baseUrl names the river patrol service: this server under
        // /tornezo, whose address is known only once it listens (the org config answer fills in
        // ${server}). Other patrol modules call the same paths on their own services.
        for (JsonObject org : db.table("orgConfigs")) {
            JsonObject app = org.getAsJsonObject("appConfig");
            if (app != null && !app.has("torneZo")) {
                JsonObject torneZo = new JsonObject();
                torneZo.addProperty("baseUrl", "${server}/tornezo");
                // the start page shows the notes the patroller must read before starting
                torneZo.addProperty("useTip", true);
                app.add("torneZo", torneZo);
            }
        }

        s.on("GET", "(/tornezo)?/api/v1/river/page", c -> {
            String mappingId = c.query.get("mappingId");
            if (!RULES.equals(mappingId) && !ISSUE_TYPES.equals(mappingId)) {
                return LoginEndpoints.fail(400, 40001, "未知的查询: " + mappingId);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : db.table(mappingId)) {
                rows.add(row.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("data", rows);
            return EcloudServer.Reply.json(out);
        });

        // The next steps of an issue report (assign, report, deal now) and the people an issue
        // may be assigned to, as the org keeps them.
        s.on("GET", "/tornezo/api/v1/river/user/actor", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject row : db.table(ACTORS)) {
                rows.add(row.deepCopy());
            }
            return LoginEndpoints.ok(rows);
        });

        // Reaches for the start page: the caller's own reaches (chiefs holds the phone), the ones
        // whose centre lies within NEAR metres of the fix, then the others.
        s.on("GET", "/tornezo/api/v1/river/person/group/rivers", c -> {
            String mobile = c.query.get("mobile");
            double lon = parse(c.query.get("lon"));
            double lat = parse(c.query.get("lat"));
            JsonArray rows = new JsonArray();
            for (JsonObject reach : db.table("tornezo.reaches")) {
                JsonObject row = reach.deepCopy();
                row.remove("chiefs");
                row.remove("line");
                double d = meters(lat, lon, reach.get("lat").getAsDouble(), reach.get("lon").getAsDouble());
                boolean mine = mobile != null && reach.getAsJsonArray("chiefs").toString().contains("\"" + mobile + "\"");
                row.addProperty("type", mine ? "我所负责" : d <= NEAR ? "附近" : "其他");
                row.addProperty("distance", String.valueOf(Math.round(d)));
                rows.add(row);
            }
            return LoginEndpoints.ok(rows);
        });

        // The line of one reach (IDNO = reach id) as the map layer's first geometry.
        s.on("GET", "/tornezo/api/v2/map/layer/app", c -> {
            String id = c.query.get("IDNO");
            JsonObject reach = db.first("tornezo.reaches", r -> id != null && id.equals(Store.str(r, "id")));
            JsonArray geometries = new JsonArray();
            if (reach != null) {
                JsonArray lines = new JsonArray();
                lines.add(reach.getAsJsonArray("line").deepCopy());
                JsonObject geometry = new JsonObject();
                geometry.addProperty("type", "MultiLineString");
                geometry.add("coordinates", lines);
                geometries.add(geometry);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "GeometryCollection");
            data.add("geometries", geometries);
            return LoginEndpoints.ok(data);
        });

        // Notes the patroller must read before starting (rows of the table for the user).
        s.on("GET", "/tornezo/api/v1/basic/data", c -> {
            String mappingId = c.query.get("mappingId");
            String userId = c.query.get("userId");
            if (!WARNINGS.equals(mappingId)) {
                return LoginEndpoints.fail(400, 40001, "未知的查询: " + mappingId);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : db.all(WARNINGS, r -> userId != null && userId.equals(Store.str(r, "user_id")))) {
                rows.add(row.deepCopy());
            }
            return LoginEndpoints.ok(rows);
        });

        // A patrol started on the server: kept with a new inspect_id, its track appended later.
        // Posted again with its inspect_id when it is submitted: the end time, distance and end
        // points are added to it.
        s.on("POST", "/tornezo/api/v1/river/inspect/info", c -> {
            JsonObject body = c.json();
            String id = Store.str(body, "inspect_id");
            if (id != null && !id.isEmpty()) {
                JsonObject known = db.first(INSPECTS, r -> id.equals(Store.str(r, "inspect_id")));
                if (known == null) {
                    return LoginEndpoints.fail(404, 40004, "巡河记录不存在");
                }
                for (String key : body.keySet()) {
                    known.add(key, body.get(key));
                }
                return LoginEndpoints.ok(known);
            }
            JsonObject inspect = new JsonObject();
            inspect.addProperty("inspect_id", String.valueOf(++lastInspectId));
            for (String key : new String[]{"begin_time", "username", "activity_id", "is_locale", "agent"}) {
                if (body.has(key)) {
                    inspect.add(key, body.get(key));
                }
            }
            inspect.add("path", new JsonArray());
            db.add(INSPECTS, inspect);
            return LoginEndpoints.ok(inspect);
        });

        s.on("DELETE", "/tornezo/api/v1/river/inspect/info", c -> {
            String id = c.query.get("inspect_id");
            if (!db.remove(INSPECTS, r -> id != null && id.equals(Store.str(r, "inspect_id")))) {
                return LoginEndpoints.fail(404, 40004, "巡河记录不存在");
            }
            return LoginEndpoints.ok(null);
        });

        // Issues and snapshots of a patrol, kept under its inspect_id.
        s.on("POST", "/tornezo/api/v1/river/reports", c -> {
            JsonArray reports = com.google.gson.JsonParser.parseString(c.text()).getAsJsonArray();
            for (com.google.gson.JsonElement e : reports) {
                String id = Store.str(e.getAsJsonObject(), "inspect_id");
                if (db.first(INSPECTS, r -> id != null && id.equals(Store.str(r, "inspect_id"))) == null) {
                    return LoginEndpoints.fail(404, 40004, "巡河记录不存在");
                }
            }
            for (com.google.gson.JsonElement e : reports) {
                db.add(REPORTS, e.getAsJsonObject().deepCopy());
            }
            return LoginEndpoints.ok(null);
        });

        // An attachment (photo, video or thumbnail): its bytes are counted and it gets an id.
        s.on("POST", "/tornezo/oldapi/api/v2/file/upload", c -> {
            JsonObject file = new JsonObject();
            file.addProperty("id", String.valueOf(db.table(FILES).size() + 1));
            file.addProperty("size", c.body.length);
            file.addProperty("url", "/files/" + file.get("id").getAsString());
            db.add(FILES, file);
            JsonArray data = new JsonArray();
            data.add(file.deepCopy());
            return LoginEndpoints.ok(data);
        });

        s.on("POST", "/tornezo/api/v1/river/inspects/map/report", c -> {
            JsonObject body = c.json();
            String id = Store.str(body, "inspect_id");
            JsonObject inspect = db.first(INSPECTS, r -> id != null && id.equals(Store.str(r, "inspect_id")));
            if (inspect == null) {
                return LoginEndpoints.fail(404, 40004, "巡河记录不存在");
            }
            inspect.getAsJsonArray("path").addAll(body.getAsJsonArray("path"));
            return LoginEndpoints.ok(null);
        });
    }

    static final String REPORTS = "tornezo.reports";
    static final String ISSUE_TYPES = "ComData.s_sys_enum_type";
    static final String ACTORS = "tornezo.actors";
    static final String FILES = "tornezo.files";
    static final String WARNINGS = "RiverManage.s_river_job_pape_user_id";
    static final String INSPECTS = "tornezo.inspects";
    static final double NEAR = 5000;
    private static int lastInspectId = 9000;

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
