package contacts;

import presenter.BasePresenter2;

public class ContactsChoicePresenter extends BasePresenter2<Object, ContactsChoiceModel> {
    public final ContactsChoiceModel model = new ContactsChoiceModel();

    @Override
    public ContactsChoiceModel getModel() {
        return model;
    }

}
