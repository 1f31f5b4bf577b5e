/*
 * Registers the patrol handlers on the server, and each one first resolves the caller's session
 * and answers 401 with code -1001 when there is none. Reads filter the seeded tables by the
 * session's sysId and return deep copies with the filter fields removed, so the stored rows stay
 * unchanged. The patrolInspects table ties the writes together: a start stores the sent body with
 * a random inspectId plus the session's sysId and phone, and ending, track points and issue
 * reports answer 404 unless that inspectId already exists. Ending and appending track points edit
 * the stored row in place, and deleting a patrol also drops its reports. Uploads parse the
 * multipart body by hand and store only the first part named files.
 */
package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Checkpoint patrol (patrolcore) part of the server stand-in: the patrol home's tabs of the
 * signed-in org and the patrol task tabs of the signed-in user, the checkpoints of a project (seeded
 * from data/patrol.json); the patrols started and ended, their tracks and the issues reported on
 * them are kept as the app sends them.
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

        // The checkpoints (and their items) of the project named in the relation, in the token's org.
        s.on("POST", "/api/patrol/app/v1/checkpoint", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            JsonObject relation = c.json().getAsJsonObject("relation");
            String projectId = relation == null ? "" : Store.str(relation, "projectId");
            JsonArray points = new JsonArray();
            for (JsonObject row : db.all("patrolCheckpoints", p -> Store.str(p, "sysId").equals(Store.str(token, "sysId"))
                    && projectId.equals(Store.str(p, "projectId")))) {
                JsonObject point = row.deepCopy();
                point.remove("sysId");
                point.remove("projectId");
                points.add(point);
            }
            return EcloudServer.Reply.json(LoginEndpoints.ok(points));
        });

        // Starts a patrol (isEnd false: a new inspectId) or ends one (isEnd true: the stored patrol gets its end).
        s.on("POST", "/api/patrol/app/v1/inspects", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            JsonObject in = c.json();
            if (!in.has("isEnd") || !in.get("isEnd").getAsBoolean()) {
                JsonObject row = in.deepCopy();
                row.addProperty("inspectId", java.util.UUID.randomUUID().toString());
                row.addProperty("sysId", Store.str(token, "sysId"));
                row.addProperty("phone", Store.str(token, "phone"));
                db.add("patrolInspects", row);
                JsonObject out = new JsonObject();
                out.addProperty("inspectId", Store.str(row, "inspectId"));
                return EcloudServer.Reply.json(LoginEndpoints.ok(out));
            }
            String inspectId = Store.str(in, "inspectId");
            JsonObject row = db.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))
                    && Store.str(r, "sysId").equals(Store.str(token, "sysId")));
            if (row == null) {
                return LoginEndpoints.fail(404, 40401, "巡查不存在");
            }
            row.addProperty("isEnd", true);
            row.add("endTime", in.get("endTime"));
            if (in.has("endPath")) {
                row.add("endPath", in.get("endPath"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("inspectId", inspectId);
            out.addProperty("isEnd", true);
            return EcloudServer.Reply.json(LoginEndpoints.ok(out));
        });

        // An issue found on a patrol: kept with the patrol it belongs to.
        s.on("POST", "/api/patrol/app/v1/report", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            JsonObject in = c.json();
            String inspectId = Store.str(in, "inspectId");
            if (db.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))) == null) {
                return LoginEndpoints.fail(404, 40401, "巡查不存在");
            }
            JsonObject row = in.deepCopy();
            row.addProperty("sysId", Store.str(token, "sysId"));
            db.add("patrolReports", row);
            return EcloudServer.Reply.json(LoginEndpoints.ok(true));
        });

        // A photo or video of an issue (multipart part "files"): kept under a new attaId, which the
        // issue then names in its fileAtta field, with the uploader's id (part "uuid") as sent.
        s.on("POST", "/api/patrol/app/v1/upload", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(c.header("Content-Type")));
            String body = new String(c.body, java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher u = java.util.regex.Pattern.compile("name=\"uuid\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n").matcher(body);
            String uuid = u.find() ? u.group(1) : "";
            for (String part : b.find() ? body.split("--" + java.util.regex.Pattern.quote(b.group(1))) : new String[0]) {
                int headEnd = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("name=\"files\"; filename=\"([^\"]*)\"")
                        .matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (!f.find()) {
                    continue;
                }
                JsonObject file = new JsonObject();
                file.addProperty("attaId", java.util.UUID.randomUUID().toString());
                file.addProperty("fileLength", Math.max(0, part.length() - headEnd - 6));
                file.addProperty("filePath", "/files/" + f.group(1));
                file.addProperty("fileTitle", f.group(1));
                file.addProperty("fileType", f.group(1).endsWith(".mp4") ? "video" : "image");
                file.addProperty("sysId", Store.str(token, "sysId"));
                file.addProperty("uuid", uuid);
                db.add("patrolFiles", file);
                JsonObject out = file.deepCopy();
                out.remove("sysId");
                return EcloudServer.Reply.json(LoginEndpoints.ok(out));
            }
            return LoginEndpoints.fail(400, 40001, "没有上传文件");
        });

        // The issues reported on a patrol, as they were uploaded.
        s.on("GET", "/api/patrol/app/v1/report", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            String inspectId = c.query.getOrDefault("inspectId", "");
            JsonArray out = new JsonArray();
            for (JsonObject row : db.all("patrolReports", r -> inspectId.equals(Store.str(r, "inspectId"))
                    && Store.str(r, "sysId").equals(Store.str(token, "sysId")))) {
                out.add(row);
            }
            return EcloudServer.Reply.json(LoginEndpoints.ok(out));
        });

        // A piece of a patrol's track: its points are appended to the patrol.
        s.on("POST", "/api/patrol/app/v1/path", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            JsonObject in = c.json();
            String inspectId = Store.str(in, "inspectId");
            JsonObject row = db.first("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId")));
            if (row == null) {
                return LoginEndpoints.fail(404, 40401, "巡查不存在");
            }
            if (!row.has("path")) {
                row.add("path", new JsonArray());
            }
            row.getAsJsonArray("path").addAll(in.getAsJsonArray("path"));
            return EcloudServer.Reply.json(LoginEndpoints.ok(true));
        });

        // Deletes a patrol of the token's org with its issues.
        s.on("DELETE", "/api/patrol/app/v1/delete", c -> {
            JsonObject token = LoginEndpoints.session(s, c);
            if (token == null) {
                return LoginEndpoints.fail(401, -1001, "登录已过期");
            }
            String inspectId = c.query.getOrDefault("inspectId", "");
            boolean removed = db.remove("patrolInspects", r -> inspectId.equals(Store.str(r, "inspectId"))
                    && Store.str(r, "sysId").equals(Store.str(token, "sysId")));
            db.remove("patrolReports", r -> inspectId.equals(Store.str(r, "inspectId")));
            return EcloudServer.Reply.json(LoginEndpoints.ok(removed));
        });
    }
}
