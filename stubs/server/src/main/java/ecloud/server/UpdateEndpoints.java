package ecloud.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * App update (network.DownloadApi): the newest release of an appKey, and its package file. A
 * release row holds the package's content; the MD5 in the answer is computed from the file that
 * the download serves, unless the row names another one (a release published with a wrong sum).
 */
final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    static void register(EcloudServer s) {
        s.store.seed("/server-data/main.json");
        // 检查更新：?appKey=，应答 UpdateInfo {statu, result}
        s.on("GET", "/ecloud/api/v2/app/update", c -> {
            String appKey = c.query.getOrDefault("appKey", "");
            JsonObject newest = null;
            for (JsonObject r : s.store.all("releases", r -> appKey.equals(Store.str(r, "appKey")))) {
                if (newest == null || r.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                    newest = r;
                }
            }
            if (newest == null) {
                return Map.of("statu", "fail", "result", Map.of());
            }
            JsonObject result = newest.deepCopy();
            result.remove("content");
            result.remove("file");
            result.addProperty("updateUrl", s.baseUrl() + "/ecloud/app/download/" + Store.str(newest, "file"));
            if (!result.has("fileMD5")) {
                result.addProperty("fileMD5", md5(content(newest)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("statu", "success");
            out.add("result", result);
            return out;
        });
        // 安装包下载
        s.on("GET", "/ecloud/app/download/([^/]+)", c -> {
            JsonObject release = s.store.first("releases", r -> c.group(1).equals(Store.str(r, "file")));
            if (release == null) {
                return EcloudServer.Reply.status(404, Map.of("success", false));
            }
            return new EcloudServer.Reply(200, content(release), "application/vnd.android.package-archive");
        });
    }

    static byte[] content(JsonObject release) {
        return String.valueOf(Store.str(release, "content")).getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
