/*
 * Reads fields from the JSON strings of the account provider that AppContext returns.
 * getWorkbenchConfig parses the provider's config and returns its "workbench" object. The other
 * three methods parse the selected-organization JSON and return one string field each. Every call
 * parses afresh and keeps no state, and parse errors are printed and replaced by a fallback value
 * rather than thrown.
 */
package app.account2;

import app.common2.AppContext;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {

    /**
     * 获取配置中的workbench部分
     * */
    public static JSONObject getWorkbenchConfig() {
        IAccountProvider iAccountProvider = AppContext.getAccountProvider();
        JSONObject workbenchJson = null;
        try {
            String jsonStr = iAccountProvider.getConfig();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONObject returns null when "workbench" is missing or is not an object, so
            // callers can get null here even though nothing was thrown.
            workbenchJson = jsonObject.optJSONObject("workbench");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception inside the try, such as malformed JSON, yields an empty object instead
            // of null.
            workbenchJson = new JSONObject();
        }
        return workbenchJson;
    }



    /**
     * 获取当前组织的apiUrl
     */
    public static String getApiUrl() {
        IAccountProvider iAccountProvider = AppContext.getAccountProvider();
        String selectOrgJsonStr = iAccountProvider.getSelectedOrg();
        String apiUrl = "";
        try {
            JSONObject selectOrgJson = new JSONObject(selectOrgJsonStr);
            // optString gives "" for a missing key, and a parse failure keeps the initial "", so
            // callers cannot tell the two cases apart.
            apiUrl = selectOrgJson.optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiUrl;
    }

    /**
     * 获取当前组织的sysId
     */
    public static String getSysId() {
        IAccountProvider iAccountProvider = AppContext.getAccountProvider();
        String selectOrgJsonStr = iAccountProvider.getSelectedOrg();
        String sysId = "";
        try {
            JSONObject selectOrgJson = new JSONObject(selectOrgJsonStr);
            sysId = selectOrgJson.optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }

    /**
     * Takes userId from the selected-organization JSON, with the same "" fallback as getApiUrl and
     * getSysId.
     */
    public static String getUserId(){
        String userId = "";

        IAccountProvider iAccountProvider = AppContext.getAccountProvider();
        String selectOrgJsonStr = iAccountProvider.getSelectedOrg();
        try {
            JSONObject jsonObject  = new JSONObject(selectOrgJsonStr);
            userId = jsonObject.optString("userId");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userId;
    }

}
