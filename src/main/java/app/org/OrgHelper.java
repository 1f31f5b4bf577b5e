/*
 * Static helpers that each read one field (sysId, apiUrl or userId) from the selected-organisation
 * JSON held by the account provider. Each returns an empty string when that JSON can't be parsed,
 * and optString also gives an empty string when the field is missing.
 */
package app.org;

import app.common2.AppContext;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgHelper extends AppContext {
    public static String getDefaultUrl() {
        return "";
    }

    public static String getSysId() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getApiUrl() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUserId() {
        IAccountProvider accountProvider = AppContext.getAccountProvider();
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
