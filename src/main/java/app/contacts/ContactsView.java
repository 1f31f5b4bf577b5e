/*
 * Callbacks the contacts presenter uses to drive loading, empty, content and list display.
 */
package app.contacts;

import java.util.List;
import java.util.Map;

import app.baseview.BaseView2;

public interface ContactsView extends BaseView2 {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showContacts(List<Map<String, Object>> itemList);

    void showContent();
}
