package app.contacts5;

import org.json.JSONArray;

import mvpview.BaseView2;

/**
 * Callbacks through which the contacts presenter delivers JSON results.
 */
public interface ContactsView extends BaseView2 {
    void showPersons(JSONArray personArray);

    void showDepartmentUsers(JSONArray userArray);
}
