/*
 * Binds a BaseView2 to one ContactsChoiceModel created with the presenter; getModel returns that
 * same instance on every call.
 */
package contacts;

import app.base.BasePresenter2;
import app.baseview.BaseView2;

public class ContactsChoicePresenter extends BasePresenter2<BaseView2, ContactsChoiceModel> {
    public final ContactsChoiceModel model = new ContactsChoiceModel();

    public ContactsChoiceModel getModel() {
        return model;
    }

}
