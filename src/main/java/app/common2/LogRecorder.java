/*
 * Logs each network request as one JSON line through LogFacade under the "NetLog" tag. The line
 * holds the method, URL, body, result, code, start and end times and their difference. Callers
 * share one lazily created instance.
 */
package app.common2;

import org.json.JSONObject;

import logger.LogFacade;

/**
 * 网络请求日志记录：每条请求写成一行 JSON，交给日志系统（含写入磁盘的日志）
 */
public class LogRecorder {

    public static volatile LogRecorder instance;

    public static LogRecorder getInstance() {
        if (instance == null) {
            synchronized (LogRecorder.class) {
                if (instance == null) {
                    instance = new LogRecorder();
                }
            }
        }
        return instance;
    }

    public void record(String method, String url, String requestBody, String result, String code,
                       long startTime, long endTime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", method);
            obj.put("url", url);
            obj.put("requestBody", requestBody);
            obj.put("result", result);
            obj.put("code", code);
            obj.put("startTime", startTime);
            obj.put("endTime", endTime);
            // duration is endTime minus startTime in whatever unit the caller passes; for example,
            // start 1000 and end 1250 give 250.
            obj.put("duration", endTime - startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogFacade.infoTagged("NetLog", obj.toString());
    }
}
