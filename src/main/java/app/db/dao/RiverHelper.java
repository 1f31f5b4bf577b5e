/*
 * Reads cached reach rows through the river DAO and rebuilds that cache from a server JSON array.
 * saveRivers maps each array element onto a ReachBase, storing taskCode in appId, taskName in
 * orgId and userId as given. It does this after deleting the rows for the same task code and name.
 */
package app.db.dao;

import com.telrolia.module_signin.db.model.AppDatabase;

import app.db.entity.ReachBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiverHelper {
    public static ReachBase getRiver(String taskCode, String taskName, String userId, String riverId) {
        return AppDatabase.getInstance().riverDao().findRiver(taskCode, taskName, userId, riverId);
    }

    public static List<ReachBase> getRivers(String taskCode, String taskName, String userId, String riverId) {
        return AppDatabase.getInstance().riverDao().findRivers(taskCode, taskName, userId, riverId);
    }

    public static List<String> getRiverNames(String taskCode, String taskName, String userId) {
        return AppDatabase.getInstance().riverDao().findRiverNames(taskCode, taskName, userId);
    }

    public static List<ReachBase> searchRivers(String taskCode, String taskName, String userId, String riverName) {
        // Wraps the term for a substring match: east becomes %east%, and a null name becomes
        // %null% through string concatenation.
        return AppDatabase.getInstance().riverDao().searchRivers(taskCode, taskName, userId, "%" + riverName + "%");
    }

    public static void saveRivers(String taskCode, String taskName, String userId, JSONArray data) {
        // A null or empty array returns before the delete, so the existing cache is kept rather
        // than wiped.
        if (data == null || data.length() == 0) return;
        // The delete and the insert are separate DAO calls with no shared transaction here. If
        // building the list throws, the old rows are already gone.
        AppDatabase.getInstance().riverDao().deleteRivers(taskCode, taskName);

        int len = data.length();
        List<ReachBase> rivers = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject obj = data.optJSONObject(i);
            ReachBase river = new ReachBase();
            river.appId = taskCode;
            river.orgId = taskName;
            river.userId = userId;
            // optString returns an empty string for a missing key, so absent fields are stored as
            // empty text, not null.
            river.areaCode = obj.optString("areacode");
            river.areaName = obj.optString("areaname");
            JSONArray names = new JSONArray();
            // The single chief name is stored as the text of a one-element JSON array; a name A
            // becomes ["A"].
            names.put(obj.optString("river_chief_name"));
            river.riverChiefName = names.toString();
            river.code = obj.optString("id");
            river.name = obj.optString("name");
            river.riverName = obj.optString("full_river_name");
            river.riverCode = obj.optString("full_river_code");
            river.type = obj.optString("type");
            river.projectType = obj.optString("project_type");
            rivers.add(river);
        }
        AppDatabase.getInstance().riverDao().insertRivers(rivers);
    }
}
