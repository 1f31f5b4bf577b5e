/*
 * Contract for a contacts-selection screen: report the current ChoiceResult and toggle the
 * select-all state.
 */
package contacts;

import com.telrolia.module_contacts.api.bean.ChoiceResult;

public interface ContactsChoiceView {
    ChoiceResult getChoiceResult();

    void toggleSelectAll();
}
