package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * River patrol on the map (module_tornezo) part of the server stand-in. The patrol rules that
 * InspectRuleService fetches ({@code /api/v1/river/page?mappingId=RiverManage.s_ss_river_inspect_rule})
 * are the rows of the table named by mappingId, seeded from data/tornezo.json.
 */
public final class TornezoEndpoints {
    static final String RULES = "RiverManage.s_ss_river_inspect_rule";

    private TornezoEndpoints() {
    }

    static void register(EcloudServer s) {
        Store db = s.store;
        db.seed("/server-data/tornezo.json");
        // The org config's torneZo.baseUrl names the river patrol service: this server, whose
        // address is known only once it listens (the org config answer fills in ${server}).
        for (JsonObject org : db.table("orgConfigs")) {
            JsonObject app = org.getAsJsonObject("appConfig");
            if (app != null && !app.has("torneZo")) {
                JsonObject torneZo = new JsonObject();
                torneZo.addProperty("baseUrl", "${server}");
                app.add("torneZo", torneZo);
            }
        }

        s.on("GET", "/api/v1/river/page", c -> {
            String mappingId = c.query.get("mappingId");
            if (!RULES.equals(mappingId)) {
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
    }
}
