package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * Sign-in patrol (module_signin) part of the server stand-in. The server's clock is also served
 * over SNTP on a loopback UDP port, which the system property {@code ecloud.ntp} names: the app's
 * time correction (module_signin.startup, TrueTime) asks this machine instead of the NTP pool host
 * in the code.
 * <p>
 * The org's sign-in URLs (the built-in org config, app.config2.OrgConfigStore, names this server):
 * the reaches of a user and those near a position (signinReaches, seeded from signin.json), a
 * reach's course (its seeded "course" points), the
 * patrols ("inspects": started, finished, deleted; their tracks), the issues reported on them and
 * their attachments, and the workflow actors.
 */
public final class SigninEndpoints {
    private static DatagramSocket ntp;

    private SigninEndpoints() {
    }

    /** Reaches within this distance (metres) of the position asked for are "附近" (nearby). */
    static final double NEARBY_METRES = 5000;

    static void register(EcloudServer s) {
        startNtp();
        Store db = s.store;
        db.seed("/server-data/signin.json");

        // The user's reaches ("我的河段"), then the other reaches near lon/lat ("附近").
        s.on("GET", "/api/v1/river/person(/group)?/rivers", c -> {
            String mobile = c.query.get("mobile");
            JsonArray data = new JsonArray();
            for (JsonObject r : db.table("signinReaches")) {
                if (Store.str(r, "mobile").equals(mobile)) {
                    data.add(reach(r, "我的河段"));
                }
            }
            double lon = number(c.query.get("lon"));
            double lat = number(c.query.get("lat"));
            if (!Double.isNaN(lon) && !Double.isNaN(lat)) {
                for (JsonObject r : db.table("signinReaches")) {
                    if (!Store.str(r, "mobile").equals(mobile)
                            && metres(lat, lon, r.get("lttd").getAsDouble(), r.get("lgtd").getAsDouble()) <= NEARBY_METRES) {
                        data.add(reach(r, "附近"));
                    }
                }
            }
            return data(data);
        });

        // The course of the reach named by id, drawn on the patrol screen: one line of points.
        s.on("GET", "/api/v1/river/reach/trace", c -> {
            JsonObject r = db.first("signinReaches", x -> Store.str(x, "id").equals(c.query.get("id")));
            if (r == null) {
                return LoginEndpoints.fail(404, 40004, "河段不存在");
            }
            JsonObject course = new JsonObject();
            course.add("id", r.get("id"));
            course.add("type", r.get("project_type"));
            course.add("name", r.get("name"));
            JsonArray lines = new JsonArray();
            lines.add(r.get("course").deepCopy());
            course.add("data", lines);
            JsonArray data = new JsonArray();
            data.add(course);
            return data(data);
        });

        // Starts a patrol (no inspect_id in the body) or finishes the one named by inspect_id.
        s.on("POST", "/api/v1/river/inspect/info", c -> {
            JsonObject in = c.json();
            String id = Store.str(in, "inspect_id");
            if (id == null) {
                if (Store.str(in, "username") == null || Store.str(in, "begin_time") == null) {
                    return LoginEndpoints.fail(400, 40001, "缺少巡查人或开始时间");
                }
                JsonObject inspect = in.deepCopy();
                inspect.addProperty("inspect_id", db.table("signinInspects").size() + 1001);
                inspect.add("path", new JsonArray());
                db.add("signinInspects", inspect);
                JsonObject out = new JsonObject();
                out.addProperty("inspect_id", inspect.get("inspect_id").getAsInt());
                return data(out);
            }
            JsonObject inspect = db.first("signinInspects", i -> Store.str(i, "inspect_id").equals(id));
            if (inspect == null) {
                return LoginEndpoints.fail(404, 40004, "巡查记录不存在");
            }
            for (String key : in.keySet()) {
                if (!key.equals("inspect_id")) {
                    inspect.add(key, in.get(key));
                }
            }
            return data(new JsonObject());
        });

        s.on("DELETE", "/api/v1/river/inspect/info", c -> {
            String id = c.query.get("inspect_id");
            boolean removed = db.remove("signinInspects", i -> Store.str(i, "inspect_id").equals(id)
                    && Store.str(i, "username").equals(c.query.get("username")));
            return removed ? data(new JsonObject()) : LoginEndpoints.fail(404, 40004, "巡查记录不存在");
        });

        // The track of a patrol: the points sent are added to those it holds.
        s.on("POST", "/api/v1/river/inspects/map/report", c -> {
            JsonObject in = c.json();
            String id = Store.str(in, "inspect_id");
            JsonObject inspect = db.first("signinInspects", i -> Store.str(i, "inspect_id").equals(id));
            if (inspect == null) {
                return LoginEndpoints.fail(404, 40004, "巡查记录不存在");
            }
            inspect.getAsJsonArray("path").addAll(in.getAsJsonArray("path"));
            return data(new JsonObject());
        });

        // Issues and safe reports found on a patrol (one object each, naming the patrol): kept
        // with the patrol.
        s.on("POST", "/api/v1/river/reports", c -> {
            JsonArray in = com.google.gson.JsonParser.parseString(c.text()).getAsJsonArray();
            for (JsonElement e : in) {
                String id = Store.str(e.getAsJsonObject(), "inspect_id");
                if (db.first("signinInspects", i -> Store.str(i, "inspect_id").equals(id)) == null) {
                    return LoginEndpoints.fail(404, 40004, "巡查记录不存在");
                }
            }
            for (JsonElement e : in) {
                db.add("signinReports", e.getAsJsonObject().deepCopy());
            }
            return data(new JsonObject());
        });

        // An attachment (multipart part "file"): kept under a new id, which the report then names.
        s.on("POST", "/api/v1/file/upload", c -> {
            java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(c.header("Content-Type")));
            String body = new String(c.body, java.nio.charset.StandardCharsets.ISO_8859_1);
            for (String part : b.find() ? body.split("--" + java.util.regex.Pattern.quote(b.group(1))) : new String[0]) {
                int headEnd = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"")
                        .matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (f.find()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("id", db.table("signinFiles").size() + 1);
                    file.addProperty("name", f.group(1));
                    file.addProperty("size", Math.max(0, part.length() - headEnd - 6));
                    db.add("signinFiles", file);
                    JsonArray out = new JsonArray();
                    out.add(file.deepCopy());
                    return out;
                }
            }
            return LoginEndpoints.fail(400, 40001, "没有上传文件");
        });

        // Saved queries: the user's unfinished patrols begun since start_time, newest first.
        s.on("GET", "/api/v1/basic/data", c -> {
            if (!"s_comapi_river_inspect_unfinished_v2".equals(c.query.get("key"))) {
                return LoginEndpoints.fail(400, 40001, "未知的查询: " + c.query.get("key"));
            }
            String from = c.query.getOrDefault("start_time", "");
            List<JsonObject> rows = db.all("signinInspects", i -> Store.str(i, "username").equals(c.query.get("cellphone"))
                    && !i.has("end_time") && Store.str(i, "begin_time").compareTo(from) >= 0);
            rows.sort((a, b) -> Store.str(b, "begin_time").compareTo(Store.str(a, "begin_time")));
            int top = c.query.containsKey("top") ? Integer.parseInt(c.query.get("top")) : rows.size();
            JsonArray data = new JsonArray();
            for (JsonObject row : rows.subList(0, Math.min(top, rows.size()))) {
                JsonObject out = row.deepCopy();
                out.remove("path");
                data.add(out);
            }
            return data(data);
        });

        // The user's workflow (id 100 is "assign"): its steps, each with the actors an issue may be
        // handed to.
        s.on("GET", "/api/v1/river/user/actor", c -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : db.table("signinActors")) {
                if (Store.str(a, "mobile").equals(c.query.get("mobile"))) {
                    data.add(a.get("actor").deepCopy());
                }
            }
            return data(data);
        });
    }

    private static JsonObject reach(JsonObject r, String type) {
        JsonObject out = r.deepCopy();
        out.remove("mobile");
        out.remove("course");
        out.addProperty("type", type);
        return out;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", data);
        return out;
    }

    private static double number(String text) {
        try {
            return text == null || text.isEmpty() ? Double.NaN : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One SNTP server per JVM: answers each client request with this machine's clock. */
    private static synchronized void startNtp() {
        if (ntp != null) {
            return;
        }
        try {
            ntp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final DatagramSocket socket = ntp;
        Thread t = new Thread(() -> {
            byte[] in = new byte[48];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(in, in.length);
                    socket.receive(request);
                    long received = System.currentTimeMillis();
                    byte[] out = new byte[48];
                    out[0] = 0x1c; // version 3, mode 4 (server)
                    out[1] = 1; // stratum
                    System.arraycopy(in, 40, out, 24, 8); // originate = client's transmit time
                    writeTime(out, 32, received);
                    writeTime(out, 40, System.currentTimeMillis());
                    socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
                } catch (IOException e) {
                    // a bad packet is dropped
                }
            }
        }, "ecloud-ntp");
        t.setDaemon(true);
        t.start();
        System.setProperty("ecloud.ntp", "127.0.0.1:" + socket.getLocalPort());
    }

    private static void writeTime(byte[] b, int at, long millis) {
        long ntpMillis = millis + 2208988800000L;
        long seconds = ntpMillis / 1000;
        long fraction = (ntpMillis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[at + i] = (byte) seconds;
            b[at + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
