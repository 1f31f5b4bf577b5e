/*
 * Holds per-tab badge counts in memory, persists them as one JSON object under "tabBadgeCountMap"
 * through AliveManager, and announces changes as "app_msg_op_budge_num_update" events carrying
 * tabName and num. The shared INSTANCE loads saved counts when constructed. setTabBadgeCount
 * updates the map, saves it and then posts the event; notifyAllTabs re-posts every known count.
 * clearSavedCounts drops only the persisted copy, leaving the in-memory map until the next load.
 */
package app.webbridge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.storage.AliveManager;

import event.EventMessage;

public class TabBadgeManager {

    public static TabBadgeManager INSTANCE = new TabBadgeManager();

    public HashMap<String, Integer> tabBadgeCountMap = new HashMap<>();

    public TabBadgeManager() {
        loadCounts();
    }

    /**
     * Any parse failure, including the "" default for nothing saved, yields an empty map;
     * non-numeric values become 0, e.g. {"home":3,"me":"x"} gives home=3, me=0.
     */
    public final HashMap<String, Integer> parseCountMap(String json) {
        HashMap<String, Integer> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int count = jsonObject.optInt(key, 0);
                map.put(key, count);
            }
        } catch (Exception ignore) {
        }

        return map;
    }

    public final String serializeCountMap(HashMap<String, Integer> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            // Entries with an empty key or null count are left out of the saved JSON.
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            // Negatives are clamped only in the saved form, e.g. -2 is written as 0 while memory
            // keeps -2.
            if (value < 0) {
                value = 0;
            }
            try {
                jsonObject.put(key, value);
            } catch (Exception ignore) {
            }
        }
        return jsonObject.toString();
    }

    public void notifyAllTabs() {
        for (Map.Entry<String, Integer> entry : tabBadgeCountMap.entrySet()) {
            postBadgeUpdate(entry.getKey(), entry.getValue());
        }
    }

    public void clearSavedCounts() {
        AliveManager.remove("tabBadgeCountMap");
    }

    public final void loadCounts() {
        // Reads "" when nothing was saved, which parses to an empty map.
        String s = AliveManager.get("tabBadgeCountMap", "");
        tabBadgeCountMap = parseCountMap(s);
    }

    public final void postBadgeUpdate(String name, int count) {
        EventMessage message = new EventMessage("app_msg_op_budge_num_update");
        message.put("tabName", name);
        message.put("num", count);
        EventMessage.postEvent(message);
    }

    public final void saveCounts() {
        AliveManager.put("tabBadgeCountMap", serializeCountMap(tabBadgeCountMap));
    }

    public void setTabBadgeCount(String name, int count) {
        // Every change is written through immediately, so a later loadCounts sees it.
        tabBadgeCountMap.put(name, count);
        saveCounts();
        postBadgeUpdate(name, count);
    }
}
