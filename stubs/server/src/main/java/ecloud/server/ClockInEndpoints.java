package ecloud.server;

import com.google.gson.JsonObject;

/**
 * The clock-in patrol ("巡河", inspect_for_bralabex): the patrols the server holds, table
 * "inspect_info" (token, inspectId, phone). api.InspectApi.deleteInspectInfo deletes the one its
 * token names: code "200" when it was there, "404" when not. Registered before SigninEndpoints,
 * whose patrols are deleted on the same path by inspect_id: calls without a token go on to it.
 */
final class ClockInEndpoints {
    private ClockInEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/clockin.json");
        // 删除巡查
        s.on("DELETE", "/api/v1/river/inspect/info", c -> {
            String token = c.query.get("token");
            if (token == null) {
                // the sign-in patrol's call to the same path (by inspect_id): SigninEndpoints
                return EcloudServer.PASS;
            }
            JsonObject reply = new JsonObject();
            if (!token.isEmpty()
                    && s.store.remove("inspect_info", r -> token.equals(Store.str(r, "token")))) {
                reply.addProperty("code", "200");
                reply.addProperty("message", "删除成功");
            } else {
                reply.addProperty("code", "404");
                reply.addProperty("message", "巡查不存在");
            }
            return reply;
        });
    }
}
