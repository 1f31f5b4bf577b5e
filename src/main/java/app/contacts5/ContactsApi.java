/*
 * Builds versioned contact endpoint URLs from the account's API base URL and app version, then
 * calls them through a TalleNix service created by ApiClient. Both queries send the current user
 * id, and the person query also sends the organisation system id.
 */
package app.contacts5;

import app.common2.AccountConfig;
import app.common2.AppContext;

import com.telrolia.module_qvideo.api.bean.Person;
import com.telrolia.module_qvideo.api.bean.UserList;

import tallenix.ApiPaths;
import tallenix.TalleNix;

import io.reactivex.Flowable;

import app.basemodel.BaseModel2;

import network.ApiClient;

public class ContactsApi extends BaseModel2 {
    public Flowable<Person> queryPersons(String personNames) {
        // The version is turned into a string and replaces every '@' in the path, so version 3
        // gives "/ecloud/api/v3/appcontacts/department/user".
        String EpAppVersionStr = AppContext.getAccountProvider().getEpAppVersion() + "";
        final String finalPersonUrl = AccountConfig.getApiUrl() + "/ecloud/api/v@/appcontacts/department/user".replace("@", EpAppVersionStr);
        return ApiClient.getInstance().create(TalleNix.class)
                .getDepartmentUser(finalPersonUrl, personNames, AccountConfig.getUserId(), AccountConfig.getOrgSysId());
    }

    /**
     * Returns one department's users, identified by depId.
     */
    public Flowable<UserList> queryUsers(String depId) {
        String EpAppVersionStr = AppContext.getAccountProvider().getEpAppVersion() + "";
        final String finalUserUrl = AccountConfig.getApiUrl() + ApiPaths.userListPath
                .replace("@", EpAppVersionStr);
        return ApiClient.getInstance().create(TalleNix.class)
                .getUserList(finalUserUrl, depId, AccountConfig.getUserId());
    }
}
