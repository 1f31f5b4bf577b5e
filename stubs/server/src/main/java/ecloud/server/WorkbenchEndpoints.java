package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The workbench's endpoints: its menus (app.workbench.WorkbenchApi.getWorkbench, called by
 * workbench.WorkbenchFragment) and each menu's unread count (getUnreadCountList, called by
 * WorkbenchBadgeProviderImpl), answered from the store (tables workbenchMenus and menuUnread of
 * workbench.json, with the server's address in place of ${server}), and the web page that two menus
 * open. A menu's unread count is the number of its unread rows for the signed-in user.
 */
final class WorkbenchEndpoints {
    private WorkbenchEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/workbench.json");

        // The web page that the menus 河湖知识 and 巡河指南 open (data/guide.html).
        s.on("GET", "/ecloud/h5/guide.html", c -> {
            try (java.io.InputStream in = WorkbenchEndpoints.class.getResourceAsStream("/server-data/guide.html")) {
                return new EcloudServer.Reply(200, in.readAllBytes(), "text/html; charset=utf-8");
            }
        });

        // 工作台菜单：该单位的菜单
        s.on("GET", "/ecloud/api/v\\d+/workbench/list", c -> {
            if (LoginEndpoints.session(s, c) == null) {
                return expired();
            }
            String sysId = c.query.get("sysId");
            JsonArray data = new JsonArray();
            for (JsonObject m : s.store.all("workbenchMenus", m -> Store.str(m, "sysId").equals(sysId))) {
                data.add(m);
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("data", JsonParser.parseString(data.toString().replace("${server}", s.baseUrl())));
            return out;
        });

        // 各菜单的未读数：登录用户在该单位未读的条数，按菜单统计
        s.on("GET", "/ecloud/api/v\\d+/workbench/unReadCountList", c -> {
            JsonObject session = LoginEndpoints.session(s, c);
            if (session == null) {
                return expired();
            }
            String sysId = Store.str(session, "sysId");
            String userId = Store.str(session, "userId");
            JsonArray iconMenu = new JsonArray();
            for (JsonObject m : s.store.all("workbenchMenus", m -> Store.str(m, "sysId").equals(sysId))) {
                String menuId = Store.str(m, "menuId");
                int count = s.store.all("menuUnread", u -> menuId.equals(Store.str(u, "menuId"))
                        && sysId.equals(Store.str(u, "sysId")) && userId.equals(Store.str(u, "userId"))).size();
                if (count > 0) {
                    JsonObject badge = new JsonObject();
                    badge.addProperty("menuId", menuId);
                    badge.addProperty("count", count);
                    iconMenu.add(badge);
                }
            }
            JsonObject data = new JsonObject();
            data.add("iconMenu", iconMenu);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("data", data);
            return out;
        });
    }

    private static EcloudServer.Reply expired() {
        return EcloudServer.Reply.status(401, Map.of("success", false, "error", Map.of("errorCode", 22004, "errorText", "登录已过期")));
    }
}
