/*
 * Builds the department-contacts request for a URL and department id, adding the current user and
 * system ids as parameters, and returns it as a Flowable for the presenter to schedule.
 */
package app.contacts4;

import app.common2.AppContext;
import app.org.OrgHelper;

import app.api.ContactsApi;

import network.ApiClient;

import app.basemodel.BaseModel2;

import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.Flowable;

public class ContactsModel extends BaseModel2 {

    public Flowable<Contacts> fetchDepartments(String url, String depId) {
        if (url == null) {
            String epVersion = AppContext.getAccountProvider().getEpAppVersion() + "";
            // Substitutes the account's app version for "@"; for example, a version of 3 gives a
            // path ending "/ecloud/api/v3/appcontacts/department" after the org API base.
            url = OrgHelper.getApiUrl() + "/ecloud/api/v@/appcontacts/department".replace("@", epVersion);
        }

        return ApiClient.getInstance().create(ContactsApi.class)
                .getDepartment(
                        url,
                        depId,
                        OrgHelper.getUserId(),
                        OrgHelper.getSysId()
                );
    }
}
