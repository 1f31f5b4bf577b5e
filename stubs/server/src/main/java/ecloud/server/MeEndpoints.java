package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The "me" page's endpoints: the apps listed on the page (app.mine.MineRepository.fetchWorkbench),
 * answered from the store (table mineMenus of me.json). Its update check is UpdateEndpoints'.
 */
final class MeEndpoints {
    private MeEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/me.json");

        // “我的”页面的应用列表：该单位的菜单
        s.on("GET", "/ecloud/api/v\\d+/workbench/mine", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return EcloudServer.Reply.status(401, Map.of("success", false, "error", Map.of("errorCode", 22004, "errorText", "登录已过期")));
            }
            String sysId = c.query.get("sysId");
            JsonArray data = new JsonArray();
            for (JsonObject m : s.store.all("mineMenus", m -> Store.str(m, "sysId").equals(sysId))) {
                data.add(m);
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("data", data);
            return out;
        });
    }
}
