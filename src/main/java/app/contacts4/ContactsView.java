/*
 * Display callbacks the presenter makes after a contacts load finishes.
 */
package app.contacts4;

import app.view.MvpView;

import java.util.List;
import java.util.Map;

public interface ContactsView extends MvpView {
    void showEmpty();

    void showContacts(List<Map<String, Object>> listItems);

    void showContent();
}
