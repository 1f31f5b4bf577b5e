/*
 * Saves the river reach a user picked into the local user record: the nine values become one JSON
 * object whose string replaces lastSelectedReach.
 */
package signin.relate;

import org.json.JSONException;
import org.json.JSONObject;

import app.db.dao.UserHelper;
import app.db.entity.User;
import signinmodel.SigninBaseModel;

/**
 * 河道关联支撑相关
 */

public class RiverApi extends SigninBaseModel {

    /**
     * 将关联信息写入当前用户的json并更新用户记录
     */
    public void uploadRiverInfo(String userId, String organizationId, String riverName, String riverCode, String reachName, String reachCode, String areaCode, String areaName, String chiefCode, String chiefName, String projectType) throws JSONException {
        // The user is looked up by the same fixed first key, org id and user id that
        // SigninRelatePresenter uses; if this returns null, the assignment below throws
        // NullPointerException.
        User user = UserHelper.getUserByUserId("cp2017009", organizationId, userId);
        JSONObject jo = new JSONObject();
        jo.put("riverName", riverName);
        jo.put("riverCode", riverCode);
        jo.put("reachCode", reachCode);
        jo.put("reachName", reachName);
        jo.put("areaCode", areaCode);
        jo.put("areaName", areaName);
        jo.put("chiefCode", chiefCode);
        jo.put("chiefName", chiefName);
        jo.put("projectType", projectType);

        user.lastSelectedReach = jo.toString();
        UserHelper.updateUser(user);
    }
}
