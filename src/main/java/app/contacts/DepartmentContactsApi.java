/*
 * Supplies the contacts request as a Flowable, building a versioned default endpoint when no url
 * is given and always sending the organization default URL, user id and system id.
 */
package app.contacts;

import app.common2.AppContext;
import app.org.OrgHelper;

import app.api.ContactsApi;
import network.ApiClient;
import app.basemodel.BaseModel2;

import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.Flowable;

public class DepartmentContactsApi extends BaseModel2 {

    public Flowable<Contacts> fetchContacts(String url) {
        if (url == null) {
            // The version replaces "@" in the path, e.g. version 3 yields
            // /ecloud/api/v3/appcontacts/department.
            String appVersion = "" + AppContext.getAccountProvider().getEpAppVersion();
            url = OrgHelper.getApiUrl()
                    + "/ecloud/api/v@/appcontacts/department".replace("@", appVersion);
        }
        return ApiClient.getInstance().create(ContactsApi.class).getDepartmentContacts(
                url,
                OrgHelper.getDefaultUrl(), OrgHelper.getUserId(), OrgHelper.getSysId()
        );
    }
}
