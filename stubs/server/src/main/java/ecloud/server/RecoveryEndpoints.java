package ecloud.server;

import com.google.gson.JsonObject;

/**
 * Maintenance mode (api.RecoveryApi): the server's recovery config, the first row of the table
 * "recovery" (RecoveryConfigBean: enableList of version codes under maintenance, update after
 * maintenance, showLogout, autoLogout, autoUploadLoggerList of phone numbers).
 */
final class RecoveryEndpoints {
    private RecoveryEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/recovery.json");
        // 维护配置
        s.on("GET", "/ecloud/api/v2/app/recovery", c -> {
            JsonObject config = s.store.first("recovery", r -> true);
            return config == null ? new JsonObject() : config;
        });
    }
}
