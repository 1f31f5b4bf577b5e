package app.contacts5;

import app.common2.AccountConfig;
import common.AppContext;

import com.telrolia.module_qvideo.api.bean.Person;
import com.telrolia.module_qvideo.api.bean.UserList;

import tallenix.ApiPaths;
import tallenix.TalleNix;

import io.reactivex.h_2;

import model.BaseModel2;

import network.ApiClient;

public class ContactsApi extends BaseModel2 {
    public h_2<Person> queryPersons(String personNames) {
        String EpAppVersionStr = AppContext.current().getEpAppVersion() + "";
        // Every "@" in the path becomes the app version, so version 3 gives
        // "/ecloud/api/v3/appcontacts/department/user".
        final String finalPersonUrl = AccountConfig.getBaseUrl() + "/ecloud/api/v@/appcontacts/department/user".replace("@", EpAppVersionStr);
        return ApiClient.getInstance().create(TalleNix.class)
                .getDepartmentUser(finalPersonUrl, personNames, AccountConfig.getUserId(), AccountConfig.getOrgId());
    }

    public h_2<UserList> queryUsers(String depId) {
        String EpAppVersionStr = AppContext.current().getEpAppVersion() + "";
        // Same version substitution as above; the user id is sent along with the department id.
        final String finalUserUrl = AccountConfig.getBaseUrl() + ApiPaths.USER_LIST_URL
                .replace("@", EpAppVersionStr);
        return ApiClient.getInstance().create(TalleNix.class)
                .getUserList(finalUserUrl, depId, AccountConfig.getUserId());
    }
}
