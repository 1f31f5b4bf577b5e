/*
 * Writes each analytics event as one JSON line through LogFacade under the "EventLog" tag, stamped
 * with the current time in milliseconds. Callers share one lazily created instance.
 */
package app.common2;

import org.json.JSONObject;

import logger.LogFacade;

/**
 * 模块埋点日志：每个事件写成一行 JSON，交给日志系统（含写入磁盘、随日志上传的日志）
 */
public class EventReporter {

    public static volatile EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void report(String category, String action, String label, String extra) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", category);
            obj.put("action", action);
            obj.put("label", label);
            // A null label or extra leaves its key out of the line, because JSONObject.put with a
            // null value removes that name.
            obj.put("extra", extra);
            obj.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogFacade.infoTagged("EventLog", obj.toString());
    }
}
