package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The river-chief home pages' endpoints (dalrodor.api.ApiService, paths of dalrodor.api.ApiPaths,
 * on the org config's "hzmainpage" baseUrl): duty and work of the user, banners, menus, news
 * columns and news, the weather nearest to a point, and the rivers the user is responsible for
 * with their stations' counts; answered from the tables of home.json. Each org of hzMainPageConfigs
 * gets its "hzmainpage" object in its org config (orgConfigs of login.json).
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/home.json");
        for (JsonObject c : s.store.table("hzMainPageConfigs")) {
            JsonObject org = s.store.first("orgConfigs", o -> Store.str(o, "sysId").equals(Store.str(c, "sysId")));
            if (org != null && org.has("appConfig")) {
                org.getAsJsonObject("appConfig").add("hzmainpage", c.get("hzmainpage"));
            }
        }

        // 值班信息：按手机号
        s.on("GET", "/api/v1/hzy/user/duty", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            JsonObject duty = s.store.first("hzDuty", d -> String.valueOf(c.query.get("telephone")).equals(Store.str(d, "telephone")));
            return ok(s, duty);
        });
        s.on("GET", "/api/v1/hzy/user/work", c -> LoginEndpoints.session(s, c) == null ? expired() : ok(s, null));
        s.on("GET", "/api/v1/hzy/ad", c -> LoginEndpoints.session(s, c) == null ? expired() : ok(s, rows(s.store.table("hzAds"))));
        s.on("GET", "/api/v1/hzy/news/columns", c -> LoginEndpoints.session(s, c) == null ? expired() : ok(s, rows(s.store.table("hzNewsColumns"))));

        // 新闻：可按栏目过滤，置顶在前，其余按发布时间倒序，分页
        s.on("GET", "/api/v1/hzy/news", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            String classId = c.query.get("classId");
            List<JsonObject> news = new ArrayList<>(s.store.all("hzNews", n -> classId == null || classId.isEmpty() || classId.equals(Store.str(n, "class_id"))));
            news.sort(Comparator.comparing((JsonObject n) -> !n.get("is_top").getAsBoolean())
                    .thenComparing(n -> Store.str(n, "publish_time"), Comparator.reverseOrder()));
            int size = parse(c.query.get("pageSize"), news.size());
            int index = Math.max(1, parse(c.query.get("pageIndex"), 1));
            int from = Math.min(news.size(), (index - 1) * size);
            JsonObject out = ok(s, rows(news.subList(from, Math.min(news.size(), from + size))));
            JsonObject paging = new JsonObject();
            paging.addProperty("records", news.size());
            out.add("paging", paging);
            return out;
        });

        // 首页应用菜单：该单位启用的菜单，按 sort 排序
        s.on("GET", "/api/v1/user/authority/workbench", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            String sysId = c.query.get("sysId");
            List<JsonObject> menus = new ArrayList<>(s.store.all("hzMenus", m -> Store.str(m, "sysId").equals(sysId) && "1".equals(Store.str(m, "status"))));
            menus.sort(Comparator.comparingInt(m -> m.get("sort").getAsInt()));
            return ok(s, rows(menus));
        });

        // 实时天气：离所给位置最近的站点
        s.on("GET", "/api/v1/hzy/weather/now", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            double lat = Double.parseDouble(c.query.get("lat"));
            double lng = Double.parseDouble(c.query.get("lng"));
            JsonObject nearest = s.store.table("hzWeather").stream()
                    .min(Comparator.comparingDouble(w -> Math.hypot(w.get("lat").getAsDouble() - lat, w.get("lng").getAsDouble() - lng)))
                    .orElse(null);
            return ok(s, nearest);
        });

        // 我负责的河道：水位站、水质站、整改建议的统计由站点数据算出
        s.on("GET", "/api/v1/hzy/river/user/info", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            String userId = c.query.get("userId");
            JsonObject group = s.store.first("hzRiverGroups", g -> Store.str(g, "userId").equals(userId));
            if (group == null) {
                return ok(s, null);
            }
            JsonObject data = group.deepCopy();
            data.remove("userId");
            JsonArray rivers = new JsonArray();
            for (JsonObject r : s.store.all("hzRivers", r -> Store.str(r, "userId").equals(userId))) {
                JsonObject river = r.deepCopy();
                river.remove("userId");
                int stations = river.getAsJsonArray("ptns").size();
                int alerts = count(river.getAsJsonArray("ptns"), "is_alert");
                int wqs = river.getAsJsonArray("wqs").size();
                int standard = count(river.getAsJsonArray("wqs"), "is_standard");
                river.addProperty("ptn_total_num", stations);
                river.addProperty("ptn_alert_num", alerts);
                river.addProperty("ptn_normal_num", stations - alerts);
                river.addProperty("wq_standard_num", standard);
                river.addProperty("wq_un_standard_num", wqs - standard);
                river.addProperty("wq_standard_ratio", wqs == 0 ? 0 : standard / (double) wqs);
                river.addProperty("wq_un_standard_ratio", wqs == 0 ? 0 : (wqs - standard) / (double) wqs);
                river.addProperty("suggestion_un_do_num", river.getAsJsonArray("undo_sugs").size());
                river.addProperty("inspect_key", "巡河完成");
                river.addProperty("inspect_value", river.get("inspect_real_num").getAsInt() + "/" + river.get("inspect_plan_num").getAsInt());
                String code = Store.str(river, "river_code");
                river.addProperty("ptn_total_num_url", "${server}/river/" + code + "/stations.html");
                river.addProperty("ptn_alert_num_url", "${server}/river/" + code + "/stations.html?alert=1");
                river.addProperty("ptn_normal_num_url", "${server}/river/" + code + "/stations.html?alert=0");
                rivers.add(river);
            }
            data.add("river_info", rivers);
            return ok(s, data);
        });

        // 应用安装包
        s.on("GET", "/api/v1/hzy/app/download/([^/]+)", c -> {
            JsonObject app = s.store.first("hzApps", a -> c.group(1).equals(Store.str(a, "file")));
            if (app == null) {
                return EcloudServer.Reply.status(404, Map.of("success", false));
            }
            return new EcloudServer.Reply(200, Store.str(app, "content").getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
        });
    }

    private static int count(JsonArray items, String flag) {
        int n = 0;
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(flag);
            n += v != null && v.getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** {success: true, data} with the server's address in place of ${server}. */
    private static JsonObject ok(EcloudServer s, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        if (data != null) {
            out.add("data", JsonParser.parseString(data.toString().replace("${server}", s.baseUrl())));
        }
        return out;
    }

    private static EcloudServer.Reply expired() {
        return EcloudServer.Reply.status(401, Map.of("success", false, "error", Map.of("errorCode", 22004, "errorText", "登录已过期")));
    }
}
