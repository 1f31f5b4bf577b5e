package contacts;

import model.BaseModel2;

public class ContactsChoiceModel extends BaseModel2 {
}
