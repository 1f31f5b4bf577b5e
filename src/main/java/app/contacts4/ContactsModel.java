package app.contacts4;

import app.common2.AppContext;
import app.org.OrgHelper;

import app.contactsapi.ContactsApi;

import app.http.ApiClient;

import app.model.MvpModel;

import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.h_2;

/**
 * Supplies department data. A null url selects the organisation's default department endpoint.
 */
public class ContactsModel extends MvpModel {

    public h_2<Contacts> fetchDepartments(String url, String depId) {
        if (url == null) {
            String epVersion = AppContext.getAccountProvider().getEpAppVersion() + "";
            // The app version replaces "@". For example, version 3 gives
            // "<apiUrl>/ecloud/api/v3/appcontacts/department".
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
