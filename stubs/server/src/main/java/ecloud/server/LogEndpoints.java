package ecloud.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * User log upload (app.common.LogUploader): each multipart "file" part is kept in the table
 * "logfiles" (name and text); the answer is a BaseHttpBean {success, error}.
 */
final class LogEndpoints {
    private LogEndpoints() {
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    static void register(EcloudServer s) {
        // 日志上传：multipart/form-data，字段 file
        s.on("POST", "/ecloud/api/v2/app/logfile/upload", c -> {
            Matcher b = BOUNDARY.matcher(String.valueOf(c.header("Content-Type")));
            int kept = 0;
            if (b.find()) {
                // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged
                String body = new String(c.body, StandardCharsets.ISO_8859_1);
                for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
                    int headEnd = part.indexOf("\r\n\r\n");
                    Matcher f = headEnd < 0 ? null : FILENAME.matcher(part.substring(0, headEnd));
                    if (f == null || !f.find()) {
                        continue;
                    }
                    String data = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                    JsonObject row = new JsonObject();
                    row.addProperty("name", f.group(1));
                    row.addProperty("text", new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    row.addProperty("time", System.currentTimeMillis());
                    s.store.add("logfiles", row);
                    kept++;
                }
            }
            if (kept == 0) {
                return Map.of("success", false, "error", Map.of("errorCode", 400, "errorText", "没有日志文件"));
            }
            return Map.of("success", true);
        });
    }
}
